/*
 * A ShellOutcome whose getSuccess is always false, whose stored message serves as the error
 * message, and whose toString puts "Error: " before it.
 */
package com.fenvolia.taskerm.util;

/** A privileged run that failed, with the reason. */
public final class FailureOutcome extends ShellOutcome {
    private final String message;

    public FailureOutcome(String message) {
        this.message = message;
    }

    public static FailureOutcome create(String message) {
        return new FailureOutcome(message);
    }

    /**
     * Same as create; both factories only call the constructor.
     */
    public static FailureOutcome fromMessage(String message) {
        return new FailureOutcome(message);
    }

    @Override
    public boolean getSuccess() {
        return false;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "Error: " + message;
    }
}
