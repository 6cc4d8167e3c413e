/*
 * Stateless mapping function, shared as one instance, that wraps any SimpleResult from the
 * credential action into a ResultAuthenticationDialog; input that is not a SimpleResult fails with
 * ClassCastException.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.functions.Function;

final class DialogResultWrapper<T, R> implements Function<T, R> {
    public static final DialogResultWrapper INSTANCE;

    @Override
    public Object apply(Object obj) {
        return wrapResult((SimpleResult) obj);
    }

    public final ResultAuthenticationDialog wrapResult(SimpleResult simpleResult) {
        return new ResultAuthenticationDialog(simpleResult);
    }

    static {
        DialogResultWrapper dialogResultWrapper = new DialogResultWrapper();
        INSTANCE = dialogResultWrapper;
    }
}
