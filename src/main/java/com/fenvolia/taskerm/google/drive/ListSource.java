package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Where a listing comes from: a search, a folder by path or a folder by id, in some spaces. */
public abstract class ListSource {
    protected ListSource(DefaultConstructorMarker marker) {
    }

    public abstract Spaces getSpaces();
}
