package com.fenvolia.taskerm.net.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A text body, sent as UTF-8. A null text sends no content, as for a redirect.
 */
public final class TextResponseBody extends HttpResponseBody {
    private final byte[] bytes;

    public TextResponseBody(Map<String, String> headers, String text, String contentType) {
        super(headers, contentType);
        this.bytes = text != null ? text.getBytes(StandardCharsets.UTF_8) : new byte[0];
    }

    @Override
    public long getLength() {
        return this.bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(this.bytes);
    }
}
