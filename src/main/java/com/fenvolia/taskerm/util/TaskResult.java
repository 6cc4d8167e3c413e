package com.fenvolia.taskerm.util;

/**
 * A result with a success flag, a payload (the action's output, also on failure when there is
 * one) and a typed error.
 */
public class TaskResult<T, E extends ErrorInfo> extends SimpleResult {
    private final boolean success;
    private final T payload;
    private final E error;

    public TaskResult(boolean success, T payload, E error) {
        this.success = success;
        this.payload = payload;
        this.error = error;
    }

    public TaskResult(boolean success, T payload) {
        this(success, payload, null);
    }

    /**
     * Nothing went wrong and there is nothing to return.
     */
    public TaskResult() {
        this(true, null, null);
    }

    /**
     * Bit i of mask set: argument i takes its default (true, null, null).
     */
    public TaskResult(boolean success, T payload, E error, int mask, Object marker) {
        this((mask & 1) != 0 || success, (mask & 2) != 0 ? null : payload, (mask & 4) != 0 ? null : error);
    }

    @Override
    public boolean getSuccess() {
        return success;
    }

    public T getPayload() {
        return payload;
    }

    public T getData() {
        return payload;
    }

    public T getValue() {
        return payload;
    }

    public T value() {
        return payload;
    }

    public T getResult() {
        return payload;
    }

    public T getOutput() {
        return payload;
    }

    /**
     * The payload, read as the successful value.
     */
    public T success() {
        return payload;
    }

    /**
     * The payload of a success; a failure throws its error message as a RuntimeException.
     */
    public T getPayloadOrThrow() {
        if (!success) {
            throw new RuntimeException(getErrorMessage());
        }
        return payload;
    }

    public T payloadOrThrow() {
        return getPayloadOrThrow();
    }

    @Override
    public E getError() {
        return error;
    }

    /**
     * The error's message; a failure without an error gives "Unknown error".
     */
    @Override
    public String getErrorMessage() {
        if (error != null) {
            return error.getErrorMessage();
        }
        return success ? null : "Unknown error";
    }

    public String getMessage() {
        return getErrorMessage();
    }

    @Override
    public String toString() {
        return success ? "Success: " + payload : "Error: " + getErrorMessage();
    }
}
