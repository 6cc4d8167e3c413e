/*
 * Shows the app-selection dialog for a profile variable and emits the chosen app as a string.
 * invoke casts its four untyped arguments and forwards them to pickApp. pickApp opens
 * DialogHelper.selectApp with the variable's current apps preselected and maps the dialog result
 * through AppPayloadMapper. The class holds no state beyond the shared INSTANCE, so every caller
 * can use that one object.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class AppSelectDialog
extends Lambda
implements Function4 {
    public static final AppSelectDialog INSTANCE = new AppSelectDialog();

    AppSelectDialog() {
        // Arity 4 matches the four parameters of invoke.
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // A wrong argument type fails the cast with ClassCastException, and a null flag throws
        // NullPointerException when unboxed.
        return pickApp((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickApp(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        // Throws before any dialog is built if activity or profileVariable is null.
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The stored value holds the preselected apps separated by "/"
        Single single = DialogHelper.selectApp(activity, null, null, true, StringsKt.split(profileVariable.getValue(), new String[]{"/"}, false, 0), 6, null).map(AppPayloadMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogSelectApp(activity\u2026map { it.payloadOrThrow }");
        return single;
    }
}
