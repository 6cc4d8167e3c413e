/*
 * Pairs what to list, a ListSource such as a folder id, folder args or a search query, with a
 * ListType, and both are required.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class ListRequest {
    private final ListSource listFind;
    private final ListType listType;

    public ListRequest(ListType listType, ListSource listSource) {
        Intrinsics.checkParameterIsNotNull(listType, "listType");
        Intrinsics.checkParameterIsNotNull(listSource, "listFind");
        this.listType = listType;
        this.listFind = listSource;
    }

    public final ListType getListType() {
        return this.listType;
    }

    public final ListSource getListFind() {
        return this.listFind;
    }
}
