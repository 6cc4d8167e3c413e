package com.fenvolia.taskerm.google.drive;

import c.f.b.l;

/**
 * Wraps a single Drive file id.
 */
public final class FileId {
    private final String fileId;

    public FileId(String fileId) {
        l.b(fileId, "fileId");
        this.fileId = fileId;
    }

    public final String getFileId() {
        return this.fileId;
    }
}
