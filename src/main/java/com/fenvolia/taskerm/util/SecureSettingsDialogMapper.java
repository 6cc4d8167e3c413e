/*
 * Maps the result of the android.permission.WRITE_SECURE_SETTINGS explanation dialog to a new
 * SuccessResult; the content is never read, so even a cancelled dialog yields success in
 * requestPermissionFromDialog.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

final class SecureSettingsDialogMapper<T, R> implements Function {
    public static final SecureSettingsDialogMapper INSTANCE = new SecureSettingsDialogMapper();

    SecureSettingsDialogMapper() {
    }

    public final SuccessResult apply(DialogResult3 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return new SuccessResult();
    }

    @Override
    public Object apply(Object o) {
        return apply((DialogResult3) o);
    }
}
