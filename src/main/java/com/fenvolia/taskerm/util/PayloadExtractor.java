/*
 * Stateless shared mapping function that unwraps the ResultAuthenticationDialog carried by a
 * successful biometric action result; any result that is not a ResultSuccessWithPayload throws
 * ClassCastException and fails the Single.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.functions.Function;

final class PayloadExtractor<T, R> implements Function<T, R> {
    public static final PayloadExtractor INSTANCE;

    @Override
    public Object apply(Object obj) {
        return extractPayload((SimpleResult) obj);
    }

    public final ResultAuthenticationDialog extractPayload(SimpleResult simpleResult) {
        return (ResultAuthenticationDialog) ((ResultSuccessWithPayload) simpleResult).getPayload();
    }

    static {
        PayloadExtractor payloadExtractor = new PayloadExtractor();
        INSTANCE = payloadExtractor;
    }
}
