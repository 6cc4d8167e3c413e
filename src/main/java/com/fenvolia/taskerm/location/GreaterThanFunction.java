/*
 * Strict comparison that is true only when the latest value exceeds the threshold, wrapped as a
 * shared Kotlin two-argument function.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class GreaterThanFunction extends Lambda implements Function2 {
    public static final GreaterThanFunction INSTANCE = new GreaterThanFunction();

    public final boolean compare(double threshold, double latest) {
        return latest > threshold;
    }

    @Override
    public Object invoke(Object threshold, Object latest) {
        // Unboxes both Number arguments to double, so integer inputs compare by value.
        return this.compare(((Number)threshold).doubleValue(), ((Number)latest).doubleValue());
    }

    GreaterThanFunction() {
        super(2);
    }
}
