/*
 * A privileged run's outcome that always reports success and prints as "Success".
 */
package com.fenvolia.taskerm.util;

/** A privileged run that worked. */
public final class SuccessOutcome extends ShellOutcome {
    @Override
    public boolean getSuccess() {
        return true;
    }

    @Override
    public String toString() {
        return "Success";
    }
}
