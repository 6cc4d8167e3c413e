/*
 * Static helpers that run shell commands and wrap each result in an RxJava Single. `runArgs` runs
 * a command through TaskerShell on a background callable and collects its exit value, output lines
 * and error lines. The Shizuku path first tries to convert the command, then runs it through
 * ShellCommands in a coroutine scope and copies the line lists into a ShellResult.
 * `runShizukuOutcome` reduces that result to a success or failure outcome and can log failures,
 * and `runShizukuBlocking` waits on it. `runOutput` joins output lines into one string.
 */
package com.fenvolia.taskerm.util

import android.content.Context
import com.fenvolia.oldtaskercompat.coroutineScopeOf
import com.fenvolia.oldtaskercompat.shell.ShellCommands
import com.fenvolia.oldtaskercompat.shizuku.ShizukuState
import com.fenvolia.taskerm.coroutines.singleFromBlock
import com.fenvolia.taskerm.rx.fromCallableInBackground
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.Shell as TaskerShell

class Shell {

    companion object {
        /**
         * Shared prefix for every Shizuku tag, joined with an underscore: tag "wifi" becomes
         * "command_wifi".
         */
        private var tagPrefixValue: String = "command"

        fun runArgs(args: CommandArgs): Single<ShellResult> {
            return fromCallableInBackground {
                val actualOutput = ArrayList<String>()
                val errors = ArrayList<String>()
                // The command is passed as a one-element array. TaskerShell fills the two lists
                // with output and error lines and returns the exit value.
                val exitValue = TaskerShell.runCommands(
                    args.isWaitForResult,
                    args.timeoutMillis,
                    listOf(args.command).toTypedArray(),
                    actualOutput,
                    errors,
                    args.isIgnoreErrors,
                    null
                )
                ShellResult(
                    exitValue,
                    actualOutput,
                    errors
                )
            }
        }

        @JvmStatic
        @JvmOverloads
        fun runCommand(command: String, timeoutMillis: Long = 10000) = runArgs(CommandArgs(command, true, timeoutMillis, false))

        @JvmStatic
        fun keyEvent(keyCode: Int) = runCommand("input keyevent $keyCode")

        fun runShizukuIfEnabled(context: Context, scope: CoroutineScope, command: String, tag: String, timeoutMillis: Long): Single<ShellResult>? {
            // Returns null instead of a Single when Shizuku is off, so callers must check for
            // null.
            if (!ShizukuState.isEnabled) return null
            return runShizuku(context, scope, command, tag, timeoutMillis)
        }

        fun runShizukuOutcome(
            context: Context,
            scope: CoroutineScope,
            command: String,
            tag: String,
            timeoutMillis: Long,
            logError: Boolean
        ): Single<ShellOutcome> {
            // A null from the call above becomes FailureOutcome("not available"), so this method
            // always returns a Single.
            val result: Single<ShellOutcome> = runShizukuIfEnabled(context, scope, command, tag, timeoutMillis)?.map {
                if (it.isSuccess) SuccessOutcome()
                else FailureOutcome(it.failureMessage)
            } ?: Single.just(FailureOutcome("not available"))
            return result.map {
                // The log is written inside `map`, so it happens only when the Single runs. The
                // outcome passes through unchanged.
                if (!it.isSuccess && logError) TaskerLog.error("ShizukuShell", "Couldn't run $command with Shizuku: ${it.message}")
                it
            }
        }

        @JvmStatic
        @JvmOverloads
        fun runShizuku(context: Context, scope: CoroutineScope = context.coroutineScopeOf(), command: String, tag: String, timeoutMillis: Long = 10000): Single<ShellResult> {
            val rawCommand = command
            // If conversion gives no result, the raw command is run unchanged.
            val translatedCommand = tryOrNull { TaskerShell.convertCommand(context, false, rawCommand, scope) } ?: rawCommand
            // Turns a null line list into an empty one, so ShellResult always gets non-null lists.
            fun copy(list: List<String>?): ArrayList<String> {
                return when {
                    list != null -> ArrayList<String>().apply { addAll(list) }
                    else -> ArrayList()
                }
            }
            return singleFromBlock(scope) {
                ShellCommands.instance.runCommand(
                    context,
                    translatedCommand,
                    "${tagPrefixValue}_$tag"
                )
            }.map {
                ShellResult(
                    it.exitCode,
                    copy(it.outputLines),
                    copy(it.errorLines)
                )
            }
        }

        fun runShizukuBlocking(context: Context, scope: CoroutineScope, command: String, tag: String, timeoutMillis: Long = 10000, logError: Boolean = true): SuccessOutcome? {
            // `blockingGet` blocks the calling thread until the Shizuku run finishes.
            val result = runShizukuOutcome(context, scope, command, tag, timeoutMillis, logError).blockingGet()
            // Returns a new SuccessOutcome rather than the result itself, and null on any failure.
            return if (!result.isSuccess) null
            else SuccessOutcome()
        }

        fun runArgsOutput(args: CommandArgs): Single<String> {
            return runOutput {
                runArgs(args)
            }
        }

        @JvmStatic
        fun settingsListGlobal() = settingsListGlobalSingle

        /**
         * Created once, when the companion is set up, and handed to every caller of
         * `settingsListGlobal`. It maps to true only when there is some output and no error lines.
         */
        private val settingsListGlobalSingle = runArgs(CommandArgs("settings list global", true, 20000, false))
            .map {
                it.output.isNotEmpty() && it.errors.isEmpty()
            }

        fun runOutput(block: () -> Single<ShellResult>): Single<String> {
            return block().map { result ->
                val actualOutput = result.output
                // For example, the output ["a", "b"] becomes "a\nb".
                if (actualOutput.isEmpty()) "" else actualOutput.joinToString("\n")
            }
        }
    }
}
