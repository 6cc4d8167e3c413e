package com.fenvolia.taskerm.util;

/**
 * The outcome of running something through a shell or another privileged route: SuccessOutcome,
 * or FailureOutcome with the reason.
 */
public abstract class ShellOutcome extends SimpleResult {
    /**
     * The failure reason; null on success.
     */
    public String getMessage() {
        return getErrorMessage();
    }
}
