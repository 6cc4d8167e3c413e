/*
 * ErrorInfo wrapping a Throwable, with its message captured once at construction.
 */
package com.fenvolia.taskerm.util;

public class ThrowableError implements ErrorInfo {

    @Override
    public Throwable getThrowable() {
        return this.throwable;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public ThrowableError(Throwable error) {
        this.throwable = error;
        String message = this.throwable.getMessage();
        if (message == null) {
            // Falls back to toString, which for an exception without a message is just its class
            // name.
            message = this.throwable.toString();
        }

        this.errorMessage = message;
    }

    private final Throwable throwable;
    private final String errorMessage;
}
