package com.fenvolia.taskerm.net.http;

import java.io.File;

/**
 * Body backed by a file; its source is the file's absolute path.
 */
public final class FileBody extends HttpBody<File> {
    @Override
    public String describe() {
        // The length is read from the file on each call, so it reflects the current size, or 0 if
        // the file is gone.
        return "File - " + getContent().getAbsolutePath() + " - " + getContent().length();
    }

    @Override
    public String getBase64() {
        return c.e.c_2.a(getContent(), null, 1, null);
    }

    @Override
    public String getSource() {
        return getContent().getAbsolutePath();
    }

    @Override
    public String getKind() {
        return "file";
    }

    public FileBody(HttpHeaders headers, File content) {
        super(headers, content, null);
        c.f.b.l.b(headers, "headers");
        c.f.b.l.b(content, "content");
    }
}
