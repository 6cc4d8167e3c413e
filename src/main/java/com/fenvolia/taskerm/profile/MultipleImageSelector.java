/*
 * Opens the image dialog in a multi-select form that starts at the profile variable's value and
 * uses the optional timeout. It returns a Single of the chosen image paths joined with commas by
 * CommaImageJoiner. The inactive flag is unboxed by invoke but not passed on.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class MultipleImageSelector extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final MultipleImageSelector INSTANCE = new MultipleImageSelector();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return selectImages((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> selectImages(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // The Kotlin $default helper uses default values for the parameters flagged in its mask
        // argument. The second argument is true here and false in SingleImageSelector, and the
        // mask of 252 is the same in both.
        Single map = DialogHelper.dialogSelectImage$default(activity, true, false, false, false, false, false, false, profileVariable.getValue(), timeout, 252, null).map(CommaImageJoiner.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogSelectImage(activi\u2026 { it.joinToString(\",\") }");
        return map;
    }

    MultipleImageSelector() {
        super(4);
    }
}
