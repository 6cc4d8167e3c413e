package com.fenvolia.taskerm.util;

import java.util.List;

/**
 * Exit code and the output and error lines of one shell command run. Exit code 0 is success.
 */
public final class ShellResult {
    private final int exitCode;
    private final List<String> output;
    private final List<String> errors;

    public ShellResult(int exitCode, List<String> output, List<String> errors) {
        this.exitCode = exitCode;
        this.output = output;
        this.errors = errors;
    }

    public List<String> getOutput() {
        return output;
    }

    public List<String> getOutputLines() {
        return output;
    }

    public List<String> getErrors() {
        return errors;
    }

    public List<String> getErrorLines() {
        return errors;
    }

    public List<String> getError() {
        return errors;
    }

    /**
     * The error lines joined by newlines; empty when there are none.
     */
    public String getErrorOutput() {
        return errors == null ? "" : String.join("\n", errors);
    }

    public boolean isSuccess() {
        return exitCode == 0;
    }

    public boolean succeeded() {
        return isSuccess();
    }

    public boolean isSuccessful() {
        return isSuccess();
    }

    /**
     * The error lines joined by newlines, or the exit code when the command printed no error.
     */
    public String getFailureMessage() {
        if (errors != null && !errors.isEmpty()) return getErrorOutput();
        return "exit code " + exitCode;
    }

    public SimpleResult toSimpleResult() {
        return isSuccess() ? new SuccessResult() : new SimpleResultError(getFailureMessage());
    }
}
