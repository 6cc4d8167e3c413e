/*
 * Runs a shell command and prefers root. If the root check passes, the command runs through Shell
 * with a 10000 ms timeout and ShellOutputMapper maps the result. Otherwise it goes through AdbWifi
 * with a 1000 ms timeout, and RootResultMapper maps its Boolean result.
 */
package com.fenvolia.taskerm.adb;

import android.content.Context;

import com.fenvolia.taskerm.util.CommandArgs;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ShellOutcome;

import io.reactivex.Single;

import net.ixletro.android.taskerm.RootAccess;

public final class ShellCommandRunner {
    public static final Single<ShellOutcome> runCommand(String command, Context context) {
        // The root check blocks the calling thread before any Single is returned.
        if (RootAccess.canRoot(context).blockingGet().booleanValue()) {
            Single<ShellOutcome> rootResult = Shell.Companion.runArgs(new CommandArgs(command, true, 10000, false, 8, null)).map(ShellOutputMapper.INSTANCE);
            return rootResult;
        }
        Single<ShellOutcome> adbResult = new AdbWifi(context).runCommandForResult(command, 1000).map(RootResultMapper.INSTANCE);
        return adbResult;
    }
}
