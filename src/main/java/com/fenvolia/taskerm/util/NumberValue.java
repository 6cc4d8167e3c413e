/*
 * Wraps an int. hasValue treats only 0 as no value, so -3 and 5 both count as present.
 */
package com.fenvolia.taskerm.util;

public class NumberValue {
    final private int value;

    public final int getValue() {
        return value;
    }

    public final boolean hasValue() {
        return value != 0;
    }

    public NumberValue(int value) {
        this.value = value;
    }

}
