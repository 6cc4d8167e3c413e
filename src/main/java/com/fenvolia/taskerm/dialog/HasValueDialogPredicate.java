/*
 * Tests a DialogResult3 as a one-argument Kotlin function and returns a boxed Boolean.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class HasValueDialogPredicate extends Lambda implements Function1 {
    public static final HasValueDialogPredicate INSTANCE = new HasValueDialogPredicate();

    public final boolean isSet(DialogResult3 result) {
        // True only when isCancel holds. There is no null check, so a null result throws a
        // NullPointerException here.
        return result.isCancel();
    }

    HasValueDialogPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return Boolean.valueOf(isSet((DialogResult3) input));
    }
}
