/*
 * Unchecked exception for keyboard input failures that requires a non-null message.
 */
package com.fenvolia.taskerm.keyboard;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardInputException extends RuntimeException {
    public KeyboardInputException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }
}
