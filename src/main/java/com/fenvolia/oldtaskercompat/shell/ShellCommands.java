package com.fenvolia.oldtaskercompat.shell;

import android.content.Context;

import com.fenvolia.taskerm.shell.CommandResult;

public final class ShellCommands {
    public static final ShellCommands instance = new ShellCommands();

    private ShellCommands() {
    }

    /**
     * Ignores the context and both strings and returns a new result built from fixed values.
     */
    public final CommandResult runCommand(Context context, String convertedCommand, String s) {
        return new CommandResult(0, null, null, 7, null);
    }
}
