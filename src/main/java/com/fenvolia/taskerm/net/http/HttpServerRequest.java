package com.fenvolia.taskerm.net.http;

import java.util.Map;

/**
 * One request the server received. The id is unique and is what a response is matched to.
 */
public final class HttpServerRequest {
    private final String id;
    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final HttpHeaders headers;
    private final HttpBody<?> body;

    public HttpServerRequest(String id, String method, String path, Map<String, String> query, HttpHeaders headers, HttpBody<?> body) {
        this.id = id;
        this.method = method;
        this.path = path;
        this.query = query;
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

    public final String getPath() {
        return this.path;
    }

    public final Map<String, String> getQuery() {
        return this.query;
    }

    public final HttpHeaders getHeaders() {
        return this.headers;
    }

    /** Null when the request has no content. */
    public final HttpBody<?> getBody() {
        return this.body;
    }
}
