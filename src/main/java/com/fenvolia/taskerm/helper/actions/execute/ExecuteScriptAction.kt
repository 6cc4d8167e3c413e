/*
 * Run Script finds the script file through the service, quotes its path into an sh command with
 * the arguments appended, and hands it to runAndStore. That runs it with su when root is on,
 * stores output, errors and exit code in the variables named by arguments 4, 5 and 6, and fails
 * the action on a timeout or a non-zero exit code.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Run Script: runs a shell script file with sh (or as root), with arguments, as Run Shell does. */
class ExecuteScriptAction : ActionBase<ExecuteScriptInput, ActionEditHelper<ExecuteScriptInput>, ExecuteScriptExecutor>(ActionSpec(
    1108, R.string.an_run_script, 35, 0, "run_script",
    1, R.string.pl_file, "f", 0, 1,
    1, R.string.pl_arguments, "t:1:?", 0, 0,
    0, R.string.pl_timeout_seconds, "0:3600:0", 0, 0,
    3, R.string.pl_use_root, "", 0, 0,
    1, R.string.pl_store_output_in, "t:1:?", 1, 0,
    1, R.string.pl_store_errors_in, "t:1:?", 1, 0,
    1, R.string.pl_store_result_in, "t:1:?", 1, 0
)) {
    override fun createInput() = ExecuteScriptInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ExecuteScriptInput> = object : ActionEditHelper<ExecuteScriptInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ExecuteScriptExecutor(service, action, taskVars, this)
}

/** Arguments of Run Script, in argument order. */
class ExecuteScriptInput(
    @get:TaskerInputField(argNo = 0) var file: String? = null,
    @get:TaskerInputField(argNo = 1) var arguments: String? = null,
    @get:TaskerInputField(argNo = 2) var timeoutSeconds: Int? = null,
    @get:TaskerInputField(argNo = 3) var useRoot: Boolean? = null
)

class ExecuteScriptExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ExecuteScriptInput, *, *>
) : TaskerActionExecutor<ExecuteScriptInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ExecuteScriptInput): SimpleResult {
        // When the file can't be resolved, the error names the file as typed, or nothing when it
        // was null.
        val file = service.resolveFile(input.file, action.getName(), true, true, false)
            ?: return ResultFactory.error("No script file ${input.file.orEmpty()}")
        // The path is single-quoted so spaces and shell characters stay literal, and each quote
        // inside becomes '\'' (close, escaped quote, reopen): it's.sh becomes 'it'\''s.sh'. The
        // arguments are appended raw, so the shell splits and expands them.
        val command = "sh '" + file.absolutePath.replace("'", "'\\''") + "' " + input.arguments.orEmpty()
        // trim drops the trailing space left when there are no arguments; a null timeout becomes
        // 0, which runShellCommand waits on without limit; the global namespace is always off
        // here.
        return runAndStore(this, command.trim(), input.useRoot == true, false, input.timeoutSeconds ?: 0, 4, 5, 6)
    }
}
