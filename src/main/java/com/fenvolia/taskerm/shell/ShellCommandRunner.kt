/*
 * Picks one IShellCommandRunner for a command and runs the command on it. The companion's
 * runCommandSync fills its flags from Init and canUseOldTaskerCompat. runCommand then chooses the
 * runner by a fixed priority and passes it to the block. canRunPrivilegedCommand probes the same
 * three sources on its own.
 */
@file:JvmName("ShellCommandRunner")

package com.fenvolia.taskerm.shell

import android.content.Context
import com.fenvolia.oldtaskercompat.util.canUseOldTaskerCompat
import com.fenvolia.taskerm.adb.AdbWifi
import com.fenvolia.taskerm.coroutines.await
import com.fenvolia.taskerm.util.tryOrNull
import net.ixletro.android.taskerm.RootAccess as Init

interface IShellCommandRunner {
    suspend fun runCommandSync(context: Context, command: String, stdin: String): CommandResult

    companion object {
        /**
         * checkPrivileged defaults to true only when useAdb and useRoot are both false, so the
         * AdbWifi probe runs only when no flag has already chosen a runner.
         */
        suspend fun runCommandSync(
            context: Context,
            command: String,
            stdin: String,
            useAdb: Boolean = Init.isRootAvailable(),
            useRoot: Boolean = canUseOldTaskerCompat(),
            checkPrivileged: Boolean = !useAdb && !useRoot,
            action: (() -> CommandResult)? = null
        ): CommandResult =
            runCommand(
                context,
                useAdb,
                useRoot,
                checkPrivileged,
                action
            ) { runner ->
                runner.runCommandSync(context, command, stdin)
            }

        /**
         * Checks run in order and stop at the first true; tryOrNull turns a thrown exception into
         * null, which counts as false.
         */
        suspend fun canRunPrivilegedCommand(context: Context): Boolean =
            tryOrNull { canUseOldTaskerCompat() } == true ||
                    tryOrNull { AdbWifi.isAvailable(context).await() } == true ||
                            tryOrNull { Init.canRoot(context, true).await() } == true

        private suspend fun <R> runCommand(
            context: Context,
            useAdb: Boolean,
            useRoot: Boolean,
            checkPrivileged: Boolean,
            action: (() -> R)?,
            block: suspend (IShellCommandRunner) -> R
        ): R {
            val adbWifiAvailable = checkPrivileged &&
                    AdbWifi.isAvailable(context).await()

            // useAdb wins over useRoot, so both true gives RootShell; NonRootShell is the fallback
            // when nothing else applies.
            val runner = when {
                useAdb -> RootShell()
                useRoot -> OldTaskerCommandRunner()
                adbWifiAvailable -> ShellCommandRunnerAdbWifi()
                else -> NonRootShell()
            }

            return block(runner)
        }
    }
}
