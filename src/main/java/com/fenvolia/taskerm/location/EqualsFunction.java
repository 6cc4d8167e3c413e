/*
 * Exact double equality between the latest value and the threshold, exposed as a shared Kotlin
 * two-argument function.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class EqualsFunction extends Lambda implements Function2 {
    public static final EqualsFunction INSTANCE = new EqualsFunction();

    public final boolean compare(double threashold, double latest) {
        // No rounding or tolerance is applied, so a threshold of 5 and a reading of 5.0001 compare
        // unequal.
        return latest == threashold;
    }

    @Override
    public Object invoke(Object threshold, Object latest) {
        return this.compare(((Number)threshold).doubleValue(), ((Number)latest).doubleValue());
    }

    EqualsFunction() {
        super(2);
    }
}
