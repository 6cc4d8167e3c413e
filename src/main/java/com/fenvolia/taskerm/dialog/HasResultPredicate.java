/*
 * As an RxJava Function, maps a DialogResult3 to a boxed Boolean that is true when the result is
 * negative or cancelled.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class HasResultPredicate<T, R> implements Function<T, R> {
    public static final HasResultPredicate INSTANCE = new HasResultPredicate();

    public final boolean hasResultOrChecked(DialogResult3 dialogResult3) {
        Intrinsics.checkParameterIsNotNull(dialogResult3, "dialogMessage");
        // isCancel is checked only when isNegative is false, and any other result gives false.
        return dialogResult3.isNegative() || dialogResult3.isCancel();
    }

    @Override
    public Object apply(Object input) {
        return hasResultOrChecked((DialogResult3) input);
    }
}
