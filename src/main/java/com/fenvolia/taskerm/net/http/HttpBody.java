/*
 * Immutable pair of headers and content of type T; subclasses decide how the content is encoded,
 * described and labelled.
 */
package com.fenvolia.taskerm.net.http;

public abstract class HttpBody<T> {
    private final HttpHeaders headers;
    private final T content;

    private HttpBody(HttpHeaders headers, T content) {
        this.headers = headers;
        this.content = content;
    }

    /**
     * The cast to T is unchecked, so content of the wrong type fails only when getContent's result
     * is used as T.
     */
    public HttpBody(HttpHeaders headers, Object content, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(headers, (T) content);
    }

    public final HttpHeaders getHeaders() {
        return headers;
    }

    public final T getContent() {
        return content;
    }

    public abstract String getBase64();

    public abstract String describe();

    public abstract String getSource();

    public abstract String getKind();

}
