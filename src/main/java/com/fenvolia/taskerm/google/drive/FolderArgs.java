/*
 * Holds a folder name, its Drive space and the two flags createIfMissing and recursive for the
 * code that resolves folders. All four are final.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FolderArgs {
    private final String name;
    private final boolean createIfMissing;
    private final boolean recursive;
    private final Spaces spaces;

    public FolderArgs(String name, Spaces spaces, boolean createIfMissing, boolean recursive) {
        // Only spaces is checked, so name may be null.
        Intrinsics.checkParameterIsNotNull(spaces, "spaces");
        this.name = name;
        this.spaces = spaces;
        this.createIfMissing = createIfMissing;
        this.recursive = recursive;
    }

    /** Not recursive. */
    public FolderArgs(String name, Spaces spaces, boolean createIfMissing) {
        this(name, spaces, createIfMissing, false);
    }

    public FolderArgs(String name, Spaces spaces, boolean createIfMissing, boolean recursive, int mask, DefaultConstructorMarker marker) {
        // Bit 8 of mask sets recursive to false, and TextUpload relies on this by passing mask 8.
        this(name, spaces, createIfMissing, (mask & 8) != 0 ? false : recursive);
    }

    public final String getName() {
        return this.name;
    }

    public final Spaces getSpaces() {
        return this.spaces;
    }

    public final boolean isCreateIfMissing() {
        return this.createIfMissing;
    }

    public final boolean isRecursive() {
        return this.recursive;
    }
}
