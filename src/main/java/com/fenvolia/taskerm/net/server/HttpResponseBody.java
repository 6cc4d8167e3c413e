package com.fenvolia.taskerm.net.server;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What a response sends after its status: extra headers, the content type and the content.
 */
public abstract class HttpResponseBody {
    private final Map<String, String> headers;
    private final String contentType;

    protected HttpResponseBody(Map<String, String> headers, String contentType) {
        this.headers = headers != null ? headers : new HashMap<String, String>();
        this.contentType = contentType;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final String getContentType() {
        return this.contentType;
    }

    /** The number of bytes writeTo writes. */
    public abstract long getLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
