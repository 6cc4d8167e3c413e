/*
 * Immutable pairing of a name with an integer count. The name is not checked and may be null.
 */
package com.fenvolia.taskerm.helper;

public final class StringIntPair {
    private final int count;
    private final String name;

    public StringIntPair(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }
}
