/*
 * Opens the file dialog for a single selection that starts at the profile variable's value and
 * uses the optional timeout. It returns a Single of the first chosen path, taken by
 * FirstFileMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class SingleFileSelector extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final SingleFileSelector INSTANCE = new SingleFileSelector();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return selectFile((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> selectFile(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // This differs from OtherFileSelector only in the fifth and sixth booleans, true then
        // false here and false then true there. The mask of 6 marks the parameters that take
        // defaults.
        Single map = DialogHelper.dialogSelectFile$default(activity, null, false, profileVariable.getValue(), true, false, false, timeout, 6, null).map(FirstFileMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogSelectFile(activit\u2026outMs).map { it.first() }");
        return map;
    }

    SingleFileSelector() {
        super(4);
    }
}
