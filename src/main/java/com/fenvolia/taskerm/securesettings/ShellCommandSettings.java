/*
 * Gives ShellSettingsBase its two command runners by sending commands through the shared Shell
 * helper; subclasses only choose the table.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

import com.fenvolia.taskerm.util.CommandArgs;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ShellResult;

import io.reactivex.Single;

public abstract class ShellCommandSettings extends ShellSettingsBase {

    @Override
    public Single<ShellResult> runShellCommandResult(String command, long timeout) {
        // Both runners build the same CommandArgs from the command and timeout; runArgs yields the
        // whole ShellResult while runArgsOutput yields only the output text.
        return Shell.Companion.runArgs(new CommandArgs(command, true, timeout, false, 8, null));
    }

    @Override
    public Single<String> runStringResult(String command, long timeout) {
        return Shell.Companion.runArgsOutput(new CommandArgs(command, true, timeout, false, 8, null));
    }

    public ShellCommandSettings(Context context) {
        super(context);
    }
}
