/*
 * Tests a DialogResult3 as a one-argument Kotlin function and returns a boxed Boolean.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IsCheckedPredicate extends Lambda implements Function1 {
    public static final IsCheckedPredicate INSTANCE = new IsCheckedPredicate();

    public final boolean isChecked(DialogResult3 result) {
        // True exactly when the result reports isCancel. A null argument throws a
        // NullPointerException.
        return result.isCancel();
    }

    IsCheckedPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return Boolean.valueOf(isChecked((DialogResult3) input));
    }
}
