/*
 * Names an upload's parent folder by a name that may be null and a required Drive space; it is
 * non-sealed, so it can be subclassed.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public non-sealed class NamedParent extends ParentSpec {
    private final String name;
    private final Spaces spaces;

    public NamedParent(String name, Spaces spaces) {
        super(null);
        Intrinsics.checkParameterIsNotNull(spaces, "spaces");
        this.name = name;
        this.spaces = spaces;
    }

    @Override
    public Spaces getSpaces() {
        return this.spaces;
    }

    public final String getName() {
        return this.name;
    }
}
