/*
 * True when the latest value is at most the threshold; it is also the operator ComparisonParser
 * picks for a bare number.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LessOrEqualsFunction extends Lambda implements Function2 {
    public static final LessOrEqualsFunction INSTANCE = new LessOrEqualsFunction();

    public final boolean compare(double threshold, double latest) {
        // With threshold 5, readings 5.0 and 4.9 pass while 5.1 fails.
        return latest <= threshold;
    }

    @Override
    public Object invoke(Object threshold, Object latest) {
        return this.compare(((Number)threshold).doubleValue(), ((Number)latest).doubleValue());
    }

    LessOrEqualsFunction() {
        super(2);
    }
}
