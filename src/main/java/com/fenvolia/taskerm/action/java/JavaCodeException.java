/*
 * Unchecked exception for scripts to throw. JavaCodeExecutor turns its message into an error
 * result instead of rethrowing it.
 */
package com.fenvolia.taskerm.action.java;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class JavaCodeException extends RuntimeException {
    public JavaCodeException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }
}
