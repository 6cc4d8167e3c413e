/*
 * Unchecked exception built from a message and an optional cause.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MessageRuntimeException extends RuntimeException {

    public MessageRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Bit 2 of mask discards the given cause and passes null.
     */
    public MessageRuntimeException(String message, Throwable cause, int mask, DefaultConstructorMarker marker) {
        this(message, (mask & 2) != 0 ? (Throwable)null : cause);
    }
}
