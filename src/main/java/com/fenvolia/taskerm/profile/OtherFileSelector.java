/*
 * Opens the file dialog for one selection that starts at the profile variable's value and uses the
 * optional timeout. It returns a Single of the first chosen path, taken by FilePathJoiner.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class OtherFileSelector extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final OtherFileSelector INSTANCE = new OtherFileSelector();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return selectOtherFile((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> selectOtherFile(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // This differs from SingleFileSelector only in the fifth and sixth booleans, false then
        // true here and true then false there. The mask of 6 marks the parameters that take
        // defaults.
        Single map = DialogHelper.dialogSelectFile$default(activity, null, false, profileVariable.getValue(), false, true, false, timeout, 6, null).map(FilePathJoiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogSelectFile(activit\u2026outMs).map { it.first() }");
        return map;
    }

    OtherFileSelector() {
        super(4);
    }
}
