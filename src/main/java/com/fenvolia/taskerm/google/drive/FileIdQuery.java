/*
 * Finds a Drive file by its id, and passes the QueryInfo flag straight to the base class.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FileIdQuery extends QueryInfo {
    private final String id;

    public FileIdQuery(String id, boolean queryFlag) {
        super(queryFlag, null);
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.id = id;
    }

    public FileIdQuery(String id, boolean queryFlag, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask sets the flag to false.
        this(id, (mask & 2) != 0 ? false : queryFlag);
    }

    public final String getId() {
        return this.id;
    }

    @Override
    public String toString() {
        // Gives a readable label; for example, id abc prints "File with Id: abc", which
        // DriveRequest uses as its default content name.
        return "File with Id: " + this.id;
    }
}
