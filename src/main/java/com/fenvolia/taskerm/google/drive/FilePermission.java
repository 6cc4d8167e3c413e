/*
 * Pairs a Drive file id with an e-mail address for a permission on that file; both must be
 * non-null and never change.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class FilePermission {
    private final String emailAddress;
    private final String fileId;

    public FilePermission(String fileId, String emailAddress) {
        Intrinsics.checkParameterIsNotNull(fileId, "fileId");
        Intrinsics.checkParameterIsNotNull(emailAddress, "emailAddress");
        this.fileId = fileId;
        this.emailAddress = emailAddress;
    }

    public final String getFileId() {
        return this.fileId;
    }

    public final String getEmailAddress() {
        return this.emailAddress;
    }
}
