/*
 * Turns the HttpStatusCode picked in the status code dialog into its numeric code as a string,
 * which is what the status code arg stores.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.net.http.HttpStatusCode;

import io.reactivex.functions.Function;

final class StatusCodeMapper<T, R> implements Function<T, R> {
    public static final StatusCodeMapper INSTANCE = new StatusCodeMapper();

    @Override
    public final R apply(T t) {
        return (R) codeToString((HttpStatusCode) t);
    }

    public final String codeToString(HttpStatusCode it) {
        return String.valueOf(it.getCode());
    }
}
