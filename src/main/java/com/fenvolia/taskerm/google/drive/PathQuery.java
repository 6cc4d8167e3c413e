/*
 * Looks up a file by a path string within a Drive space, and the path is its printed form, which
 * makes it DriveRequest's default content name.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PathQuery extends QueryInfo {
    private final String path;
    private final Spaces spaces;

    public PathQuery(String path, Spaces spaces, boolean queryFlag) {
        super(queryFlag, null);
        Intrinsics.checkParameterIsNotNull(path, "path");
        Intrinsics.checkParameterIsNotNull(spaces, "spaces");
        this.path = path;
        this.spaces = spaces;
    }

    public PathQuery(String path, Spaces spaces, boolean queryFlag, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask sets the flag to false.
        this(path, spaces, (mask & 4) != 0 ? false : queryFlag);
    }

    public final String getPath() {
        return this.path;
    }

    public final Spaces getSpaces() {
        return this.spaces;
    }

    @Override
    public String toString() {
        return this.path;
    }
}
