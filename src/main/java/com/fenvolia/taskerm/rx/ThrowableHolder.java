/*
 * Holds a Throwable and rejects null at construction.
 */
package com.fenvolia.taskerm.rx;

import kotlin.jvm.internal.Intrinsics;

public final class ThrowableHolder {
    private final Throwable error;

    public ThrowableHolder(Throwable exception) {
        Intrinsics.checkParameterIsNotNull(exception, "exception");
        this.error = exception;
    }
}
