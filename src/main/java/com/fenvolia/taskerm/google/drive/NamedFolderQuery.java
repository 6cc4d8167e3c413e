/*
 * Looks up an item by name together with the FolderArgs of its folder, and the name alone is its
 * printed form and so DriveRequest's default content name.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NamedFolderQuery extends QueryInfo {
    private final FolderArgs argsFolder;
    private final String name;

    public NamedFolderQuery(String name, FolderArgs argsFolder, boolean queryFlag) {
        super(queryFlag, null);
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(argsFolder, "argsFolder");
        this.name = name;
        this.argsFolder = argsFolder;
    }

    public NamedFolderQuery(String name, FolderArgs argsFolder, boolean queryFlag, int mask, DefaultConstructorMarker marker) {
        // Bit 4 of mask sets the flag to false.
        this(name, argsFolder, (mask & 4) != 0 ? false : queryFlag);
    }

    public final String getName() {
        return this.name;
    }

    public final FolderArgs getArgsFolder() {
        return this.argsFolder;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
