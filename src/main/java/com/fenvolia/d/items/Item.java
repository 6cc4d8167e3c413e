/*
 * Holds one optional string value, which is null when built with no arguments.
 */
package com.fenvolia.d.items;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Item {
    private final String value;

    public final String getValue() {
        return this.value;
    }

    public Item(String str) {
        this.value = str;
    }

    /**
     * Bit 0 of the mask marks the argument as omitted and turns the value into null. The
     * no-argument constructor passes mask 1 for this.
     */
    public /* synthetic */ Item(String str, int i, DefaultConstructorMarker constructorMarker) {
        this((i & 1) != 0 ? null : str);
    }

    public Item() {
        this(null, 1, null);
    }
}
