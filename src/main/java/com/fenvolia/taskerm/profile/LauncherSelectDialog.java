/*
 * Opens the launcher picker and emits the chosen launcher as a string. pickLauncher checks its
 * arguments, calls DialogHelper.selectLauncher with only the activity, and maps the result through
 * PayloadExtractor. PayloadExtractor calls payloadOrThrow on each result. invoke casts its four
 * arguments and forwards them.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class LauncherSelectDialog
extends Lambda
implements Function4 {
    public static final LauncherSelectDialog INSTANCE = new LauncherSelectDialog();

    LauncherSelectDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        return pickLauncher((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickLauncher(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // profileVariable must still be non-null, even though nothing from it is passed to the
        // dialog.
        Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        Single single = DialogHelper.selectLauncher(activity).map(PayloadExtractor.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogSelectLauncher(act\u2026map { it.payloadOrThrow }");
        return single;
    }
}
