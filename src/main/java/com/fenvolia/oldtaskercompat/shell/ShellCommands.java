package com.fenvolia.oldtaskercompat.shell;

import android.content.Context;

import com.fenvolia.taskerm.shell.CommandResult;

import java.util.Collections;

public final class ShellCommands {
    public static final ShellCommands instance = new ShellCommands();

    private ShellCommands() {
    }

    /**
     * Runs the command through Shizuku. The Shizuku client is a stand-in in this build and never
     * available, so the result is a failure that says so.
     */
    public final CommandResult runCommand(Context context, String convertedCommand, String tag) {
        return new CommandResult(1, Collections.emptyList(), Collections.singletonList("Shizuku not available, can't run " + convertedCommand));
    }
}
