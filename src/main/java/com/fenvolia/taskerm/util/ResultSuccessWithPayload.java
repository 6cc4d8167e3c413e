package com.fenvolia.taskerm.util;

/** A success that carries a value. */
public class ResultSuccessWithPayload<T> extends TaskResult<T, ErrorInfo> {

    public ResultSuccessWithPayload(T payload) {
        super(true, payload, null);
    }
}
