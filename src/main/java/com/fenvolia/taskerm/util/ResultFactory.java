/*
 * Static builders for results. Every error name leads to a SimpleResultError that holds the
 * message. Every success name leads to a TaskResult flagged true, with the payload and no error.
 * Failures are TaskResults flagged false, with a null payload and an error object.
 */
package com.fenvolia.taskerm.util;

/**
 * Builds results. Plain errors are SimpleResultErrors; results with a payload or a typed error are
 * TaskResults. The other names are aliases that callers use.
 */
public final class ResultFactory {

    /**
     * Only static members are used, so the private constructor keeps the class from being
     * instantiated.
     */
    private ResultFactory() {
    }

    public static SimpleResultError error(String message) {
        return new SimpleResultError(message);
    }

    public static SimpleResultError errorResult(String message) {
        return error(message);
    }

    public static SimpleResultError errorString(String message) {
        return error(message);
    }

    public static SimpleResultError createError(String message) {
        return error(message);
    }

    public static <T> TaskResult<T, MessageError> success(T payload) {
        return new TaskResult<>(true, payload, null);
    }

    public static <T> TaskResult<T, MessageError> successResult(T payload) {
        return success(payload);
    }

    public static <T> TaskResult<T, MessageError> toSuccessResult(T payload) {
        return success(payload);
    }

    public static <T> TaskResult<T, MessageError> createResult(T payload) {
        return success(payload);
    }

    /**
     * Wraps the message in a MessageError so the failure carries a typed error, as errorPayload's
     * results do; the payload type is fixed to Object.
     */
    public static TaskResult<Object, MessageError> failure(String message) {
        return new TaskResult<>(false, null, new MessageError(message));
    }

    public static TaskResult<Object, MessageError> create(String message) {
        return failure(message);
    }

    public static <T, E extends ErrorInfo> TaskResult<T, E> errorPayload(E error) {
        return new TaskResult<>(false, null, error);
    }

    /**
     * This overloads create(String): a String argument goes to failure, and an ErrorInfo goes to
     * errorPayload.
     */
    public static <T, E extends ErrorInfo> TaskResult<T, E> create(E error) {
        return errorPayload(error);
    }
}
