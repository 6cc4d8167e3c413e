package com.fenvolia.taskerm.structuredoutput;

import c.f.a.b_2;
import c.f.b.l;

/**
 * Pairs a predicate deciding whether an input is structured with the names of the variables to
 * structure. The varargs array is stored and returned without a copy.
 */
public final class StructureSpec<TInput> {
    private final b_2<TInput, Boolean> isStructured;
    private final String[] varsToStructure;

    public StructureSpec(b_2<? super TInput, Boolean> getIsStructured, String... varsToStructure) {
        l.b(getIsStructured, "getIsStructured");
        l.b(varsToStructure, "varsToStructure");
        this.isStructured = (b_2<TInput, Boolean>) getIsStructured;
        this.varsToStructure = varsToStructure;
    }

    public final b_2<TInput, Boolean> getIsStructured() {
        return this.isStructured;
    }

    public final String[] getVarsToStructure() {
        return this.varsToStructure;
    }
}
