package com.fenvolia.taskerm.net.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * A file's content. Inline asks the browser to show the file; otherwise it is offered as a
 * download under the file's name.
 */
public final class FileResponseBody extends HttpResponseBody {
    private final File file;

    public FileResponseBody(Map<String, String> headers, File file, boolean inline, String contentType) {
        super(headers, contentType);
        this.file = file;
        // A Content-Disposition header the caller gave is kept.
        if (!getHeaders().containsKey("Content-Disposition")) {
            getHeaders().put("Content-Disposition", (inline ? "inline" : "attachment") + "; filename=\"" + file.getName() + "\"");
        }
    }

    @Override
    public long getLength() {
        return this.file.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try (InputStream in = new FileInputStream(this.file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
