package com.fenvolia.taskerm.action.input;

/** Checks on the timeout argument (in seconds) of the input dialogs. */
final class TimeoutUtils {
    private TimeoutUtils() {
    }

    /** A timeout limits the dialog only when it is set and more than 0 seconds. */
    static boolean isValidTimeout(Integer timeout) {
        return timeout != null && timeout.intValue() > 0;
    }
}
