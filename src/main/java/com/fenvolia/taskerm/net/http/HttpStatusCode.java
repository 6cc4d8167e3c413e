package com.fenvolia.taskerm.net.http;

/**
 * The status codes the server answers with by itself, with their reason phrases.
 */
public enum HttpStatusCode {
    _200(200, "OK"),
    _404(404, "Not Found"),
    _408(408, "Request Timeout"),
    _500(500, "Internal Server Error");

    private final int code;
    private final String reason;

    HttpStatusCode(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getReason() {
        return this.reason;
    }
}
