/*
 * Opens the file dialog in a multi-select form that starts at the profile variable's value and
 * uses the optional timeout. It returns a Single of the chosen paths joined with commas by
 * CommaFileJoiner. The inactive flag is unboxed by invoke but not passed on.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class MultipleFileSelector extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final MultipleFileSelector INSTANCE = new MultipleFileSelector();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return selectFiles((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> selectFiles(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The Kotlin $default helper uses default values for the parameters flagged in its mask
        // argument. The third argument is true here and false in the single-file selectors.
        Single map = DialogHelper.dialogSelectFile$default(activity, null, true, profileVariable.getValue(), false, true, false, timeout, 2, null).map(CommaFileJoiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogSelectFile(activit\u2026 { it.joinToString(\",\") }");
        return map;
    }

    MultipleFileSelector() {
        super(4);
    }
}
