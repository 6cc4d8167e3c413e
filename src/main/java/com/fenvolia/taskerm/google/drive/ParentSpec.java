package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Where an upload goes: a folder given by id or name, or by folder arguments. */
public abstract sealed class ParentSpec permits NamedParent, ArgsParent {
    protected ParentSpec(DefaultConstructorMarker marker) {
    }

    public abstract Spaces getSpaces();
}
