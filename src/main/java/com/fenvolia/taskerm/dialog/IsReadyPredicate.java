/*
 * Evaluates a DialogResult3 as a one-argument Kotlin function that yields a boxed Boolean.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IsReadyPredicate extends Lambda implements Function1 {
    public static final IsReadyPredicate INSTANCE = new IsReadyPredicate();

    public final boolean isReady(DialogResult3 result) {
        // Mirrors isCancel, and a null result throws a NullPointerException.
        return result.isCancel();
    }

    IsReadyPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return Boolean.valueOf(isReady((DialogResult3) input));
    }
}
