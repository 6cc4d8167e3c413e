/*
 * Names an upload's parent folder through FolderArgs, with a search space that is passed
 * separately rather than read from those args.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class ArgsParent extends ParentSpec {
    private final FolderArgs args;

    private final Spaces spaces;

    public ArgsParent(FolderArgs args, Spaces spaces) {
        super(null);
        Intrinsics.checkParameterIsNotNull(args, "args");
        Intrinsics.checkParameterIsNotNull(spaces, "spaces");
        this.args = args;
        // This space can differ from args.getSpaces(); TextUpload passes Normal for both.
        this.spaces = spaces;
    }

    @Override
    public Spaces getSpaces() {
        return this.spaces;
    }

    public final FolderArgs getArgs() {
        return this.args;
    }
}
