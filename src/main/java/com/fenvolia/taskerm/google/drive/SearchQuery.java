package com.fenvolia.taskerm.google.drive;

import c.f.b.l;

/**
 * Lists the results of a Drive search query within the given spaces.
 */
public final class SearchQuery extends ListSource {
    private final String query;

    private final Spaces spaces;

    public SearchQuery(String query, Spaces spaces) {
        super(null);
        l.b(query, "query");
        l.b(spaces, "spaces");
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
