/*
 * Runs a command through ShellCommands and returns its result immediately, ignoring the
 * continuation, so the call finishes on the caller's thread.
 */
package com.fenvolia.taskerm.shell;

import android.content.Context;

import com.fenvolia.oldtaskercompat.shell.ShellCommands;

import kotlin.coroutines.Continuation;

public final class OldTaskerCommandRunner implements IShellCommandRunner {
    @Override
    public Object runCommandSync(Context context, String command, String actionCode, Continuation<? super CommandResult> continuation) {
        return ShellCommands.instance.runCommand(context, command, actionCode);
    }
}
