/*
 * A listing source that identifies its folder through FolderArgs instead of an id, and takes its
 * search space from those args.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class ArgsFolderQuery extends ListSource {
    private final FolderArgs argsFolder;

    private final Spaces spaces;

    public ArgsFolderQuery(FolderArgs argsFolder) {
        super(null);
        Intrinsics.checkParameterIsNotNull(argsFolder, "argsFolder");
        this.argsFolder = argsFolder;
        // Copied from the folder args, whose space is final, so the listing always uses the
        // folder's own space.
        this.spaces = this.argsFolder.getSpaces();
    }

    public final FolderArgs getArgsFolder() {
        return this.argsFolder;
    }

    @Override
    public Spaces getSpaces() {
        return this.spaces;
    }
}
