package com.fenvolia.taskerm.net.http;


/**
 * One request the server received. The id is unique and is what a response is matched to.
 */
public final class HttpServerRequest {
    private final String id;
    private final String method;
    private final HttpHeaders headers;
    private final HttpBody<?> body;

    public HttpServerRequest(String id, String method, HttpHeaders headers, HttpBody<?> body) {
        this.id = id;
        this.method = method;
        this.headers = headers;
        this.body = body;
    }

    public final String getId() {
        return this.id;
    }

    /** Null or empty when the client sent no request line. */
    public final String getMethod() {
        return this.method;
    }

    public final HttpHeaders getHeaders() {
        return this.headers;
    }

    /** Null when the request has no content. */
    public final HttpBody<?> getBody() {
        return this.body;
    }
}
