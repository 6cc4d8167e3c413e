/*
 * Wraps a bare message as an ErrorInfo; no throwable is kept, so getThrowable always returns null
 * while getErrorMessage returns the message.
 */
package com.fenvolia.taskerm.util;

/** An error that is only a message. */
public final class ErrorPayloadString implements ErrorInfo {
    private final String errorMessage;

    public ErrorPayloadString(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }
}
