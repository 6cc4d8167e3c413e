/*
 * Unchecked exception thrown by WindowManagers when the window manager service can't be obtained;
 * its message must not be null.
 */
package com.fenvolia.taskerm.windowmanager;

import kotlin.jvm.internal.Intrinsics;

public final class WindowManagerException extends RuntimeException {
    public WindowManagerException(String message) {
        super(message);
        Intrinsics.checkParameterIsNotNull(message, "message");
    }
}
