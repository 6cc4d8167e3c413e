/*
 * Inequality test that rounds both values to the nearest integer first, unlike EqualsFunction's
 * exact comparison.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

final class DifferentThanFunction extends Lambda implements Function2 {
    public static final DifferentThanFunction INSTANCE = new DifferentThanFunction();

    public final boolean compare(double threashold, double latest) {
        // With threshold 5, a latest value of 5.4 rounds to 5 and gives false, while 5.6 rounds to
        // 6 and gives true.
        return MathKt.roundToInt(latest) != MathKt.roundToInt(threashold);
    }

    @Override
    public Object invoke(Object threshold, Object latest) {
        return this.compare(((Number)threshold).doubleValue(), ((Number)latest).doubleValue());
    }

    DifferentThanFunction() {
        super(2);
    }
}
