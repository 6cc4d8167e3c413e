/*
 * Runs a command over AdbWifi and wraps its text output as a CommandResult.
 */
package com.fenvolia.taskerm.shell

import android.content.Context
import com.fenvolia.taskerm.adb.AdbWifi
import com.fenvolia.taskerm.coroutines.await
import com.fenvolia.taskerm.coroutines.withDispatcher

class ShellCommandRunnerAdbWifi: IShellCommandRunner {
    override suspend fun runCommandSync(context: Context, command: String, stdin: String): CommandResult = withDispatcher {
        val result = AdbWifi(context).runCommand(command, 60 * 1000, true).await()
        // Exit code is always 0 and error is null; output splits on "\n", so a trailing newline
        // leaves an empty last line.
        CommandResult(0, result.split("\n"), null)
    }
}
