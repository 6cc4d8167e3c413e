package com.fenvolia.taskerm.helper.actions.execute

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Run Shell: runs a command with sh, or with su when root is asked for (in the global mount
 * namespace when that is asked for too), and stores its output, errors and exit code.
 */
class ExecuteShellAction : ActionBase<ExecuteShellInput, ActionEditHelper<ExecuteShellInput>, ExecuteShellExecutor>(ActionSpec(
    123, R.string.an_run_shell, 35, 0, "run_shell",
    1, R.string.pl_command, "t:3", 0, 1,
    0, R.string.pl_timeout_seconds, "0:3600:0", 0, 0,
    3, R.string.pl_use_root, "", 0, 0,
    1, R.string.pl_store_output_in, "t:1:?", 1, 0,
    1, R.string.pl_store_errors_in, "t:1:?", 1, 0,
    1, R.string.pl_store_result_in, "t:1:?", 1, 0,
    3, R.string.pl_use_global_namespace, "", 0, 0
)) {
    override fun createInput() = ExecuteShellInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ExecuteShellInput> = object : ActionEditHelper<ExecuteShellInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ExecuteShellExecutor(service, action, taskVars, this)
}

/** Arguments of Run Shell, in argument order; a timeout of 0 waits as long as the command runs. */
class ExecuteShellInput(
    @get:TaskerInputField(argNo = 0) var command: String? = null,
    @get:TaskerInputField(argNo = 1) var timeoutSeconds: Int? = null,
    @get:TaskerInputField(argNo = 2) var useRoot: Boolean? = null,
    @get:TaskerInputField(argNo = 6) var useGlobalNamespace: Boolean? = null
)

class ExecuteShellExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ExecuteShellInput, *, *>
) : TaskerActionExecutor<ExecuteShellInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ExecuteShellInput): SimpleResult {
        val command = input.command ?: return ResultFactory.error("No command")
        val useRoot = input.useRoot == true
        if (useRoot) service.helper.notifyRootButNotGlobal(service, action.getCode(), action)
        return runAndStore(this, command, useRoot, input.useGlobalNamespace == true, input.timeoutSeconds ?: 0, 3, 4, 5)
    }
}

/** What a shell run gave: exit code (null when it timed out), output and error text. */
class ShellRun(val exitCode: Int?, val output: String, val errors: String)

/** Runs command in sh, or su -c with root (--mount-master for the global namespace). */
fun runShellCommand(command: String, useRoot: Boolean, globalNamespace: Boolean, timeoutSeconds: Int): ShellRun {
    val args = when {
        !useRoot -> listOf("sh", "-c", command)
        globalNamespace -> listOf("su", "--mount-master", "-c", command)
        else -> listOf("su", "-c", command)
    }
    val process = ProcessBuilder(args).start()
    var output = ""
    var errors = ""
    // Both streams are read while the command runs, so a full pipe can't block it.
    val outReader = thread { output = process.inputStream.bufferedReader().use { it.readText() } }
    val errReader = thread { errors = process.errorStream.bufferedReader().use { it.readText() } }
    val finished = if (timeoutSeconds > 0) process.waitFor(timeoutSeconds.toLong(), TimeUnit.SECONDS) else {
        process.waitFor()
        true
    }
    if (!finished) process.destroy()
    outReader.join()
    errReader.join()
    process.outputStream.close()
    return ShellRun(if (finished) process.exitValue() else null, output.trimEnd(), errors.trimEnd())
}

/**
 * Runs the command for an executor and stores output, errors and exit code in the variables that
 * its arguments outputArg, errorsArg and resultArg name. A non-zero exit code fails the action.
 */
fun runAndStore(executor: TaskerActionExecutor<*>, command: String, useRoot: Boolean, globalNamespace: Boolean, timeoutSeconds: Int, outputArg: Int, errorsArg: Int, resultArg: Int): SimpleResult {
    val run = runShellCommand(command, useRoot, globalNamespace, timeoutSeconds)
    val service = executor.service
    val action = executor.action
    val taskVars = executor.taskVars
    service.getVariableNameArg(action, outputArg, taskVars)?.let { executor.storeVariable(it, run.output) }
    service.getVariableNameArg(action, errorsArg, taskVars)?.let { executor.storeVariable(it, run.errors) }
    service.getVariableNameArg(action, resultArg, taskVars)?.let { executor.storeVariable(it, run.exitCode?.toString() ?: "") }
    return when (run.exitCode) {
        null -> ResultFactory.error("Command timed out after $timeoutSeconds seconds")
        0 -> SuccessResult()
        else -> ResultFactory.error(run.errors.ifEmpty { "Exit code ${run.exitCode}" })
    }
}
