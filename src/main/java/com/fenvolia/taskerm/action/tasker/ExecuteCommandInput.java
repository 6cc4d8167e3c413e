package com.fenvolia.taskerm.action.tasker;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/** The shell command to run (arg 0). */
public final class ExecuteCommandInput {
    private String command;

    @TaskerInputField(argNo = 0)
    public String getCommand() {
        return this.command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
