package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** What finds one Drive file; recursive searches every folder, not just the parent. */
public abstract sealed class QueryInfo permits FileIdQuery, NamedFolderQuery, NameParentQuery, NameInFolder, PathQuery {
    private final boolean recursive;

    protected QueryInfo(boolean recursive, DefaultConstructorMarker marker) {
        this.recursive = recursive;
    }

    public final boolean getRecursive() {
        return this.recursive;
    }
}
