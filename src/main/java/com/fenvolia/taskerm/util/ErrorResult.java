/*
 * Failed SimpleResult that keeps a Throwable and a message taken from it; getSuccess always
 * returns false.
 */
package com.fenvolia.taskerm.util;

public final class ErrorResult<T> extends SimpleResult {

    public ErrorResult(Throwable throwable) {
        super();
        this.throwable = throwable;
        String message = this.throwable.getMessage();
        // A Throwable whose getMessage is null yields "Unknown Error".
        if (message == null) {
            message = "Unknown Error";
        }

        this.errorMessage = message;
    }

    public ErrorResult(String message) {
        // The text becomes the RuntimeException's message, so it is kept as errorMessage unless it
        // is null.
        this(new RuntimeException(message));
    }

    @Override
    public boolean getSuccess() {
        return false;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    private final Throwable throwable;
    private final String errorMessage;
}
