package com.fenvolia.taskerm.rx;

import c.f.b.l;

public final class ThrowableHolder {
    private final Throwable error;

    /**
     * The throwable is stored as given and never replaced.
     */
    public ThrowableHolder(Throwable exception) {
        l.b(exception, "exception");
        this.error = exception;
    }
}
