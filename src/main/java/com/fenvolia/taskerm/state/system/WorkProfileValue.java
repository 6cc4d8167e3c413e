/*
 * Empty value object for the work profile state; its checker ignores it.
 */
package com.fenvolia.taskerm.state.system;

public final class WorkProfileValue {
    public WorkProfileValue() {
    }
}
