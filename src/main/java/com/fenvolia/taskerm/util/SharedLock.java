/*
 * Holds one static monitor object, and getLock returns that same object to every caller.
 */
package com.fenvolia.taskerm.util;

public final class SharedLock {

    public static final Object getLock() {
        return lock;
    }

    private static final Object lock = new Object();
}
