/*
 * Turns the result of the android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER explanation dialog
 * into a new SuccessResult without inspecting it; a null result is rejected and a
 * non-DialogResult3 input fails the cast.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

final class VolumeKeyDialogMapper<T, R> implements Function {
    public static final VolumeKeyDialogMapper INSTANCE = new VolumeKeyDialogMapper();

    VolumeKeyDialogMapper() {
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
