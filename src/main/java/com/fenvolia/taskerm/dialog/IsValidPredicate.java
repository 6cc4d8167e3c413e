/*
 * Checks a DialogResult3 as a one-argument Kotlin function, returning a boxed Boolean.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IsValidPredicate extends Lambda implements Function1 {
    public static final IsValidPredicate INSTANCE = new IsValidPredicate();

    public final boolean isValid(DialogResult3 result) {
        // The answer is isCancel, and passing null throws a NullPointerException.
        return result.isCancel();
    }

    IsValidPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return Boolean.valueOf(isValid((DialogResult3) input));
    }
}
