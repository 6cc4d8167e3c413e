/*
 * An empty wrapper whose get() returns null; asWrapper hands these out.
 */
package com.fenvolia.oldtaskercompat;

public final class NullValue {
    public final Void get() {
        return null;
    }
}
