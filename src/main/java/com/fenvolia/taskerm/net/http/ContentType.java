/*
 * Maps each body type to the Content-Type header value returned by getValue; the text-based types
 * name UTF-8 as the charset, while Binary carries none.
 */
package com.fenvolia.taskerm.net.http;

public enum ContentType {
    PlainText("text/plain; charset=UTF-8"),
    HTML("text/html; charset=UTF-8"),
    Binary("application/octet-stream"),
    JSON("application/json; charset=UTF-8"),
    XML("text/xml; charset=UTF-8");

    private final String mimeType;

    ContentType(String mimeType) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(mimeType, "mimeType");
        this.mimeType = mimeType;
    }

    public final String getValue() {
        return mimeType;
    }
}
