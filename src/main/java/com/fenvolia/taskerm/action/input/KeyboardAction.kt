/*
 * Switches the current input method by running the shell ime tool with the given id.
 * KeyboardExecutor quotes the id once and uses it in a command that first enables the input method
 * and then selects it.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Keyboard: makes the input method with the given id (package/.Service) the current keyboard. */
class KeyboardAction : ActionBase<KeyboardInput, ActionEditHelper<KeyboardInput>, KeyboardExecutor>(ActionSpec(
    1613, R.string.an_set_keyboard, 45, 0, "set_keyboard",
    1, R.string.pl_input_method_id, "t:1", 1, 1
)) {
    override fun createInput() = KeyboardInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<KeyboardInput> = object : ActionEditHelper<KeyboardInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        KeyboardExecutor(service, action, taskVars, this)
}

class KeyboardInput(
    @get:TaskerInputField(argNo = 0) var inputMethodId: String? = null
)

class KeyboardExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<KeyboardInput, *, *>
) : TaskerActionExecutor<KeyboardInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: KeyboardInput): SimpleResult {
        // A null id gives an error without touching the shell. An empty id is passed on as it is.
        val id = input.inputMethodId ?: return ResultFactory.error("No keyboard set")
        val quotedId = shellQuote(id)
        // The && makes "ime set" run only if "ime enable" succeeded, and both commands see the
        // same quoted id.
        return runInputCommand("ime enable $quotedId && ime set $quotedId")
    }

    /**
     * Wraps the value in single quotes and turns each inner quote into '\'' so the shell reads the
     * value as one word. For example, a'b becomes 'a'\''b'.
     */
    private fun shellQuote(value: String) = "'" + value.replace("'", "'\\''") + "'"
}
