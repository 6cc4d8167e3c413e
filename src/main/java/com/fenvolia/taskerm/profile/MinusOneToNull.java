/*
 * Treats -1 as no id: nullIfMinusOne maps -1 to null and returns every other value unchanged, null
 * included. For example, 7 stays 7.
 */
package com.fenvolia.taskerm.profile;

final class MinusOneToNull extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final MinusOneToNull INSTANCE = new MinusOneToNull();

    MinusOneToNull() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return nullIfMinusOne((Integer) obj);
    }

    public final Integer nullIfMinusOne(Integer value) {
        if (value != null && value.intValue() == -1) {
            return null;
        }
        return value;
    }
}
