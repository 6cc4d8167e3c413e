/*
 * A one-argument predicate that tests a number against a fixed threshold with a
 * ComparisonOperator's function, usable wherever a Kotlin Function1 is expected.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function1;

public final class ComparisonPredicate implements Function1 {

    public Boolean test(double value) {
        return this.comparison.getFunction().invoke(threshold, value);
    }

    public final boolean test(float value) {
        return this.test((double)value);
    }

    private final ComparisonOperator comparison;
    private final double threshold;

    @Override
    public Object invoke(Object value) {
        // Accepts any Number, so Integer and Float inputs are widened to double; other types fail
        // the cast.
        return this.test(((Number)value).doubleValue());
    }

    public ComparisonPredicate(ComparisonOperator comparison, double threshold) {
        this.comparison = comparison;
        this.threshold = threshold;
    }
}
