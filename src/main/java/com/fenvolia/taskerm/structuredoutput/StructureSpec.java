/*
 * Pairs a predicate over an input with the names of variables to structure, and hands both back
 * through the getters unchanged.
 */
package com.fenvolia.taskerm.structuredoutput;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StructureSpec<TInput> {
    private final Function1<TInput, Boolean> isStructured;
    private final String[] varsToStructure;

    public StructureSpec(Function1<? super TInput, Boolean> getIsStructured, String... varsToStructure) {
        Intrinsics.checkParameterIsNotNull(getIsStructured, "getIsStructured");
        Intrinsics.checkParameterIsNotNull(varsToStructure, "varsToStructure");
        this.isStructured = (Function1<TInput, Boolean>) getIsStructured;
        // The varargs array is stored by reference, so the getter returns the same array a caller
        // passed in, and later edits to that array show through.
        this.varsToStructure = varsToStructure;
    }

    public final Function1<TInput, Boolean> getIsStructured() {
        return this.isStructured;
    }

    public final String[] getVarsToStructure() {
        return this.varsToStructure;
    }
}
