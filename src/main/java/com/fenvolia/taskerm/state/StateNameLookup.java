/*
 * Kotlin function object that maps a state code to its display name; StateRegistry.filterStates
 * passes it to CodeTagMatcher.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.StateSpecs;

final class StateNameLookup extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final StateNameLookup INSTANCE = new StateNameLookup();

    public final String getNameByCode(int code) {
        String stateName = StateSpecs.getStateNameByCode(code);
        // Throws if the spec table has no name for the code, rather than returning null.
        Intrinsics.checkExpressionValueIsNotNull(stateName, "StateSpecs.getStateNameByCode(code)");
        return stateName;
    }

    StateNameLookup() {
        super(1);
    }

    @Override
    public Object invoke(Object code) {
        // The argument is unboxed through Number; a non-number throws ClassCastException.
        return this.getNameByCode(((Number) code).intValue());
    }
}
