/*
 * Empty class marked as an output object whose variables use the wp prefix.
 */
package com.fenvolia.taskerm.state.system;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;

@TaskerOutputObject(varPrefix = "wp")
public final class OutputShizukuAvailable {
    public OutputShizukuAvailable() {
    }
}
