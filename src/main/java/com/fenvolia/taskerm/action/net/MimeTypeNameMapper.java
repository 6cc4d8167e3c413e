/*
 * Turns the ContentType picked in the MIME type dialog into its value string, so the HTTP response
 * editor stores text rather than the enum.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.net.http.ContentType;

import io.reactivex.functions.Function;

final class MimeTypeNameMapper<T, R> implements Function<T, R> {
    public static final MimeTypeNameMapper INSTANCE = new MimeTypeNameMapper();

    @Override
    public final R apply(T t) {
        return (R) getValue((ContentType) t);
    }

    public final String getValue(ContentType it) {
        return it.getValue();
    }
}
