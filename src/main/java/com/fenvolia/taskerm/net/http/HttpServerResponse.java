package com.fenvolia.taskerm.net.http;

import com.fenvolia.taskerm.net.server.HttpResponseBody;

/**
 * The answer to one request: a status code and, unless it has none, a body.
 */
public final class HttpServerResponse {
    private final int statusCode;
    private final HttpResponseBody body;

    public HttpServerResponse(int statusCode, HttpResponseBody body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public HttpServerResponse(int statusCode) {
        this(statusCode, null);
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final HttpResponseBody getBody() {
        return this.body;
    }
}
