/*
 * Wraps a Drive file id, which the constructor requires to be non-null.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class FileId {
    private final String fileId;

    public FileId(String fileId) {
        Intrinsics.checkParameterIsNotNull(fileId, "fileId");
        this.fileId = fileId;
    }

    public final String getFileId() {
        return this.fileId;
    }
}
