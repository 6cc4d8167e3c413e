/*
 * Body whose content is a file on disk: describe gives its absolute path and size in bytes, and
 * getSource gives the path. getBase64 reads the whole file into memory and encodes it without line
 * breaks.
 */
package com.fenvolia.taskerm.net.http;

import java.io.File;

public final class FileBody extends HttpBody<File> {
    @Override
    public String describe() {
        return "File - " + getContent().getAbsolutePath() + " - " + getContent().length();
    }

    @Override
    public String getBase64() {
        return android.util.Base64.encodeToString(kotlin.io.FilesKt.readBytes(getContent()), android.util.Base64.NO_WRAP);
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
        // The null checks run only after the superclass has already stored the values.
        super(headers, content, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(headers, "headers");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(content, "content");
    }
}
