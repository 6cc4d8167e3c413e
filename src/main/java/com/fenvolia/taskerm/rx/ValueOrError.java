/*
 * Holds a value or a Throwable, either of which may be null. Only the value has a getter.
 */
package com.fenvolia.taskerm.rx;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ValueOrError<T> {
    private final Throwable error;
    private final T value;

    public final T getValue() {
        return this.value;
    }

    public ValueOrError(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public ValueOrError(T value) {
        this(value, null);
    }

    /**
     * Bit 1 of i forces value to null and bit 2 forces error to null, so the mask 3 passed by the
     * no-argument constructor leaves both null.
     */
    public ValueOrError(Object obj, Throwable error, int i, DefaultConstructorMarker marker) {
        this((T) ((i & 1) != 0 ? null : obj), (i & 2) != 0 ? (Throwable) null : error);
    }

    public ValueOrError() {
        this(null, null, 3, null);
    }
}
