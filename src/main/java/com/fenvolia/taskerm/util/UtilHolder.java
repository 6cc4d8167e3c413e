/*
 * A singleton with no members; the private constructor leaves INSTANCE as its only object.
 */
package com.fenvolia.taskerm.util;

final class UtilHolder {
    public static final UtilHolder INSTANCE = new UtilHolder();

    private UtilHolder() {
    }
}
