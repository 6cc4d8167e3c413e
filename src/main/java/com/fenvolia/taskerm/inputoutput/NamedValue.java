/*
 * Pairs a String name with a CharSequence value, both read only through getters.
 */
package com.fenvolia.taskerm.inputoutput;

public final class NamedValue {
    private String name;
    private CharSequence value;

    public final String getName() {
        return this.name;
    }

    public final CharSequence getValue() {
        return this.value;
    }
}
