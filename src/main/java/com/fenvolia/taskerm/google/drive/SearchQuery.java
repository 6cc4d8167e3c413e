/*
 * A listing source given as a raw Drive query string plus the space to search, and both must be
 * non-null.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class SearchQuery extends ListSource {
    private final String query;

    private final Spaces spaces;

    public SearchQuery(String query, Spaces spaces) {
        super(null);
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(spaces, "spaces");
        this.query = query;
        this.spaces = spaces;
    }

    @Override
    public Spaces getSpaces() {
        return this.spaces;
    }

    public final String getQuery() {
        return this.query;
    }
}
