/*
 * Stateless shared mapping function used inside the biometric action to wrap the finished
 * ResultAuthenticationDialog as a ResultSuccessWithPayload, the form PayloadExtractor later
 * unwraps; input of another type throws ClassCastException.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.functions.Function;

final class PayloadWrapper<T, R> implements Function<T, R> {
    public static final PayloadWrapper INSTANCE;

    @Override
    public Object apply(Object obj) {
        return wrapPayload((ResultAuthenticationDialog) obj);
    }

    public final ResultSuccessWithPayload<ResultAuthenticationDialog> wrapPayload(ResultAuthenticationDialog resultAuthenticationDialog) {
        return new ResultSuccessWithPayload<>(resultAuthenticationDialog);
    }

    static {
        PayloadWrapper payloadWrapper = new PayloadWrapper();
        INSTANCE = payloadWrapper;
    }
}
