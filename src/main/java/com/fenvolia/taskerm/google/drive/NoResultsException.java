/*
 * Unchecked error for a query with no results; for example, the query "Reports" gives the message
 * "Reports didn't have any results".
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public final class NoResultsException extends RuntimeException {
    private final String query;

    public NoResultsException(String query) {
        super(query + " didn't have any results");
        Intrinsics.checkParameterIsNotNull(query, "query");
        this.query = query;
    }
}
