/*
 * Looks up a file by name together with an optional parent and a Drive space; name and spaces must
 * be non-null, while parent may be null.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NameParentQuery extends QueryInfo {
    private final String name;
    private final String parent;
    private final Spaces spaces;

    public NameParentQuery(String name, String parent, Spaces spaces, boolean queryFlag) {
        super(queryFlag, null);
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(spaces, "spaces");
        this.name = name;
        this.parent = parent;
        this.spaces = spaces;
    }

    public NameParentQuery(String name, String parent, Spaces spaces, boolean queryFlag, int mask, DefaultConstructorMarker marker) {
        // Bit 8 of mask sets the flag to false.
        this(name, parent, spaces, (mask & 8) != 0 ? false : queryFlag);
    }

    public final String getName() {
        return this.name;
    }

    public final String getParent() {
        return this.parent;
    }

    public final Spaces getSpaces() {
        return this.spaces;
    }

    @Override
    public String toString() {
        // Prints only the name, so two queries that differ only in parent print the same text, and
        // as DriveRequest's default contentName it labels the file by name alone.
        return this.name;
    }
}
