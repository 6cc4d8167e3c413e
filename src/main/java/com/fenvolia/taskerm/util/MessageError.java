/*
 * ErrorInfo that carries only a message. getThrowable returns null because the private
 * voidThrowable field is never assigned.
 */
package com.fenvolia.taskerm.util;

public final class MessageError implements ErrorInfo {

    @Override
    public Throwable getThrowable() {
        return (Throwable)(Object)this.getVoidThrowable();
    }

    public Void getVoidThrowable() {
        return this.voidThrowable;
    }

    @Override
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public MessageError(String error) {
        super();
        this.errorMessage = error;
    }

    private Void voidThrowable;
    private final String errorMessage;
}
