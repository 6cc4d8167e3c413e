package com.fenvolia.taskerm.util;

/** A failure with its message and, when it came from one, the throwable. */
public class SimpleResultError extends SimpleResult {
    private final String errorMessage;
    private final Throwable throwable;

    public SimpleResultError(String errorMessage) {
        this.errorMessage = errorMessage;
        this.throwable = null;
    }

    /**
     * A throwable without a message is described by its toString().
     */
    public SimpleResultError(Throwable throwable) {
        String message = throwable.getMessage();
        this.errorMessage = message != null ? message : throwable.toString();
        this.throwable = throwable;
    }

    @Override
    public boolean getSuccess() {
        return false;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    @Override
    public String getError() {
        return errorMessage;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public String toString() {
        return "Error: " + errorMessage;
    }
}
