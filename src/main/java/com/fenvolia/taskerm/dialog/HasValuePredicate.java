/*
 * Tests a DialogResult3 as a one-argument Kotlin function, yielding a boxed Boolean.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HasValuePredicate extends Lambda implements Function1 {
    public static final HasValuePredicate INSTANCE = new HasValuePredicate();

    public final boolean isComplete(DialogResult3 result) {
        // Returns isCancel directly, and a null result throws a NullPointerException.
        return result.isCancel();
    }

    HasValuePredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return Boolean.valueOf(isComplete((DialogResult3) input));
    }
}
