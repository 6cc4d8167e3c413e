/*
 * Runs a command through Shell.runArgs, with the subclass's root flag passed as its root argument,
 * and maps the result into a CommandResult.
 */
package com.fenvolia.taskerm.shell

import android.content.Context
import com.fenvolia.taskerm.coroutines.await
import com.fenvolia.taskerm.coroutines.withDispatcher
import com.fenvolia.taskerm.util.CommandArgs
import com.fenvolia.taskerm.util.Shell

abstract class ShellCommandRunnerShell(val root: Boolean): IShellCommandRunner {
    override suspend fun runCommandSync(context: Context, command: String, stdin: String): CommandResult = withDispatcher {
        // Timeout is 5 * 1000L = 5000.
        val result = Shell.runArgs(CommandArgs(command, root, 5 * 1000L, false)).await()
        // isSuccess collapses to exit code 0 or 1.
        CommandResult(
            if (result.isSuccess) 0 else 1,
            result.output,
            result.error
        )
    }
}
