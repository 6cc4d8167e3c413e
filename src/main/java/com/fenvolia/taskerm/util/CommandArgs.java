/*
 * Immutable settings for running a command: the command text, whether to wait for its result, a
 * timeout in milliseconds, and whether errors are ignored.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommandArgs {
    final private String command;
    final private boolean waitForResult;
    final private long timeoutMillis;
    final private boolean ignoreErrors;

    public final String getCommand() {
        return command;
    }

    public final boolean isWaitForResult() {
        return waitForResult;
    }

    public final long getTimeoutMillis() {
        return timeoutMillis;
    }

    public final boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    /**
     * command must not be null. timeoutMillis is stored as given, with no check for zero or
     * negative values.
     */
    public CommandArgs(String command, boolean waitForResult, long timeoutMillis, boolean ignoreErrors) {
        Intrinsics.checkParameterIsNotNull(command, "command");
        this.command = command;
        this.waitForResult = waitForResult;
        this.timeoutMillis = timeoutMillis;
        this.ignoreErrors = ignoreErrors;
    }

    /**
     * Bit 8 of mask stands for the fourth parameter. When it is set, ignoreErrors is replaced by
     * false, so mask 8 with ignoreErrors true still gives false. Other bits are ignored, and the
     * marker is unused.
     */
    public CommandArgs(String command, boolean waitForResult, long timeoutMillis, boolean ignoreErrors, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(command, waitForResult, timeoutMillis, (mask & 8) != 0 ? false : ignoreErrors);
    }

}
