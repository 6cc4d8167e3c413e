/*
 * Shows a keyboard-app selection dialog and returns a Single of the chosen app's package name.
 * KeyboardPackageNameMapper turns a result with no app or no package name into an error carrying
 * "Didn't select keyboard app". The method shares the four-argument Function4 shape of the other
 * pickers here, but only the activity reaches the dialog.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class KeyboardAppPicker extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final KeyboardAppPicker INSTANCE = new KeyboardAppPicker();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickKeyboardApp((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> pickKeyboardApp(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        Single map = DialogHelper.dialogSelectKeyboardApp(activity).map(new KeyboardPackageNameMapper("Didn't select keyboard app"));
        // This fallback builds an error Single with the same message as the mapper, so both
        // failure paths report identical text.
        if (map == null) {
            map = Single.error(new RuntimeException("Didn't select keyboard app"));
            Intrinsics.checkExpressionValueIsNotNull(map, "Single.error(RuntimeException(errorString))");
        }
        return map;
    }

    KeyboardAppPicker() {
        super(4);
    }
}
