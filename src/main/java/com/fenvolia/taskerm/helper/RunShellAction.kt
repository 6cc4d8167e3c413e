/*
 * Runs a shell command through TaskerSettings and returns its SimpleResult. It copies the error
 * message or the command's output into a variable Bundle along the way. Invoking the object calls
 * runShellWithOutput, which bounds the call by a timeout and writes variables in a map step before
 * passing the result on unchanged.
 */
package com.fenvolia.taskerm.helper

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.nullIfEmpty
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import net.ixletro.android.tasker.InputRunShell
import net.ixletro.android.tasker.OutputRunShell
import net.ixletro.android.tasker.TaskerSettings

internal class RunShellAction(
    private val timeoutMillis: Long,
    private val command: String,
    private val inputFlag1: Boolean,
    private val inputFlag2: Boolean,
    private val errorVariable: String?,
    private val bundle: Bundle?,
    private val outputVariable: String?
) : (Context) -> Single<SimpleResult> {
    override fun invoke(context: Context): Single<SimpleResult> {
        return runShellWithOutput(context)
    }

    private fun runShellWithOutput(context: Context): Single<SimpleResult> {
        // -1 means no timeout was set: use one minute
        val timeout = if (timeoutMillis == -1L) 60000L else timeoutMillis
        // The same timeout goes to the command input and to the Rx timeout, so a stalled call ends
        // as a TimeoutException error, for example after 60000 ms.
        return TaskerSettings.runShell(context, InputRunShell(command, timeout, inputFlag1, inputFlag2))
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .map { result ->
                if (!result.success && errorVariable != null) {
                    bundle?.putString(errorVariable, result.errorMessage)
                }
                // Output is stored only for a TaskResult whose payload is an OutputRunShell with
                // non-null output and a non-empty outputVariable. Every other result passes
                // through untouched, and a null bundle stores nothing.
                if (result !is TaskResult<*, *>) return@map result
                val payload = result.payload
                if (payload !is OutputRunShell) return@map result
                val output = payload.output ?: return@map result
                val outputVariableName = outputVariable.nullIfEmpty()
                if (outputVariableName != null) {
                    bundle?.putString(outputVariableName, output)
                }
                result
            }
    }
}
