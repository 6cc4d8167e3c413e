/*
 * A listing source that points to a folder by its Drive id within a given space, and both values
 * must be non-null.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class FolderIdQuery extends ListSource {
    private final String folderId;

    private final Spaces spaces;

    public FolderIdQuery(String folderId, Spaces spaces) {
        super(null);
        Intrinsics.checkParameterIsNotNull(folderId, "folderId");
        Intrinsics.checkParameterIsNotNull(spaces, "spaces");
        this.folderId = folderId;
        this.spaces = spaces;
    }

    @Override
    public Spaces getSpaces() {
        return this.spaces;
    }

    public final String getFolderId() {
        return this.folderId;
    }
}
