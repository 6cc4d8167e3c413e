/*
 * Strict less-than test of the latest value against the threshold, packaged as a shared Kotlin
 * two-argument function.
 */
package com.fenvolia.taskerm.location;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class LessThanFunction extends Lambda implements Function2 {
    public static final LessThanFunction INSTANCE = new LessThanFunction();

    public final boolean compare(double threashold, double latest) {
        // compare(threshold, latest) tests latest < threshold, so threshold 5 and latest 3 give
        // true.
        return latest < threashold;
    }

    @Override
    public Object invoke(Object threshold, Object latest) {
        return this.compare(((Number)threshold).doubleValue(), ((Number)latest).doubleValue());
    }

    LessThanFunction() {
        super(2);
    }
}
