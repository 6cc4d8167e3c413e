package com.fenvolia.taskerm.util;

/**
 * Outcome of an action or request. SuccessResult, SimpleResultError and TaskResult (success flag,
 * payload and typed error) are its kinds; SimpleResultPending means the outcome is not known yet.
 */
public abstract class SimpleResult {

    public abstract boolean getSuccess();

    public final boolean isSuccess() {
        return getSuccess();
    }

    /**
     * Null when there is no error.
     */
    public String getErrorMessage() {
        return null;
    }

    public final String errorMessage() {
        return getErrorMessage();
    }

    public Object getError() {
        return null;
    }
}
