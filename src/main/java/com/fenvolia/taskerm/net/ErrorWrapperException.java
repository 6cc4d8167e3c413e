/*
 * Runtime exception that carries an error object and takes its message from a function applied to
 * that error. getErrorMessage runs inside the super call, before the null checks on either
 * argument.
 */
package com.fenvolia.taskerm.net;

public final class ErrorWrapperException extends RuntimeException {
    private final Object error;

    public final Object getError() {
        return this.error;
    }

    public ErrorWrapperException(Object error, kotlin.jvm.functions.Function1<Object, String> getErrorMessage) {
        super(getErrorMessage.invoke(error));
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error, "error");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(getErrorMessage, "getErrorMessage");
        this.error = error;
    }
}
