/*
 * Immutable pair of a boolean flag and an int count, set once by the constructor and read through
 * the two getters.
 */
package com.fenvolia.taskerm.util;

public final class BoolIntPair {

    public final boolean getFlag() {
        return this.flag;
    }

    public final int getCount() {
        return this.count;
    }

    public BoolIntPair(final boolean flag, final int count) {
        super();
        this.flag = flag;
        this.count = count;
    }

    private final boolean flag;
    private final int count;
}
