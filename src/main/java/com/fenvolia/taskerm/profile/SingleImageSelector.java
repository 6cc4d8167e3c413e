/*
 * Opens the image dialog for a single selection that starts at the profile variable's value and
 * uses the optional timeout. It returns a Single of the first chosen image path, taken by
 * FirstImageMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class SingleImageSelector extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final SingleImageSelector INSTANCE = new SingleImageSelector();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return selectImage((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> selectImage(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The second argument is false here and true in MultipleImageSelector, and the mask of 252
        // marks the same parameters in both as taking defaults.
        Single map = DialogHelper.dialogSelectImage$default(activity, false, false, false, false, false, false, false, profileVariable.getValue(), timeout, 252, null).map(FirstImageMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogSelectImage(activi\u2026outMs).map { it.first() }");
        return map;
    }

    SingleImageSelector() {
        super(4);
    }
}
