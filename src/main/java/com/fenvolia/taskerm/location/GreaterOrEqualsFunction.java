/*
 * Returns true when the latest value is at least the threshold, with no rounding; used by
 * ComparisonOperator.GreaterOrEquals.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class GreaterOrEqualsFunction extends Lambda implements Function2 {
    public static final GreaterOrEqualsFunction INSTANCE = new GreaterOrEqualsFunction();

    public final boolean compare(double threshold, double latest) {
        // With threshold 10, a latest value of exactly 10.0 passes, which GreaterThanFunction
        // would reject.
        return latest >= threshold;
    }

    @Override
    public Object invoke(Object threshold, Object latest) {
        return this.compare(((Number)threshold).doubleValue(), ((Number)latest).doubleValue());
    }

    GreaterOrEqualsFunction() {
        super(2);
    }
}
