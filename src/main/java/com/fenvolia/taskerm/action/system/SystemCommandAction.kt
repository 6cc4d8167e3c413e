/*
 * Forwards a user-chosen command to the app's command broadcast. SystemCommandAction maps the
 * command and an optional value into SystemCommandInput, and SystemCommandActionEdit supplies the
 * editor. SystemCommandExecutor checks the command, hands both values to
 * ContextUtils.sendCommandEvent and succeeds once that call returns.
 */
package com.fenvolia.taskerm.action.system

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.toError
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * System Command: sends a command (and an optional value) through the app's command broadcast
 * (ContextUtils.sendCommandEvent), the same one that Java Code's sendCommand sends.
 */
class SystemCommandAction : ActionBase<SystemCommandInput, SystemCommandActionEdit, SystemCommandExecutor>(ActionSpec(
    1722, R.string.an_system_command, 104, 0, "system_command",
    1, R.string.pl_command, "t:1", 1, 1,
    1, R.string.pl_value, "t:1:?", 1, 0
)) {
    override fun createInput() = SystemCommandInput()

    override fun createEdit(edit: ActionEdit) = SystemCommandActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SystemCommandExecutor(service, action, taskVars, this)
}

/**
 * The command is required. The value may stay null and is passed on as null, not as an empty
 * string.
 */
class SystemCommandInput(
    @get:TaskerInputField(argNo = 0) var command: String? = null,
    @get:TaskerInputField(argNo = 1) var value: String? = null
)

class SystemCommandExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SystemCommandInput, *, *>
) : TaskerActionExecutor<SystemCommandInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: SystemCommandInput): SimpleResult {
        // takeIf turns an empty or whitespace-only command such as "   " into null, so it fails
        // the same way as an unset one. A non-blank command is sent untrimmed.
        val command = input.command?.takeIf { it.isNotBlank() } ?: return "Must set a command".toError()
        ContextUtils.sendCommandEvent(context, command, input.value)
        // Success here only means the event was handed off. Nothing waits for, or checks, what a
        // receiver does with it.
        return SuccessResult()
    }
}
