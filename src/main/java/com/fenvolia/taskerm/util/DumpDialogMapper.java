/*
 * Replaces the result of the android.permission.DUMP explanation dialog with a new SuccessResult;
 * the generic apply(Object) casts to DialogResult3 and delegates, so any other input type fails
 * with ClassCastException.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.functions.Function;

final class DumpDialogMapper<T, R> implements Function {
    public static final DumpDialogMapper INSTANCE = new DumpDialogMapper();

    DumpDialogMapper() {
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
