/*
 * A RuntimeException whose message must be a non-null String, checked just after the super call.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

public final class MessageException extends RuntimeException {
    public MessageException(String str) {
        super(str);
        Intrinsics.checkParameterIsNotNull(str, "message");
    }
}
