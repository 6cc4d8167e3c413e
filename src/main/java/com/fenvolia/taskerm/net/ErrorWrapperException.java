package com.fenvolia.taskerm.net;

public final class ErrorWrapperException extends RuntimeException {
    private final Object error;

    public final Object getError() {
        return this.error;
    }

    /**
     * getErrorMessage runs on error before error is stored, and its result becomes the exception
     * message.
     */
    public ErrorWrapperException(Object error, c.f.a.b_2<Object, String> getErrorMessage) {
        super(getErrorMessage.invoke(error));
        c.f.b.l.b(error, "error");
        c.f.b.l.b(getErrorMessage, "getErrorMessage");
        this.error = error;
    }
}
