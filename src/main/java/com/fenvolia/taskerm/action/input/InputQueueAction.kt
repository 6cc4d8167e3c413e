/*
 * Sends a sequence of key presses parsed from a comma-separated list of key codes.
 * InputQueueExecutor splits and validates the text, then hands all the codes to one shell keyevent
 * command in the order given.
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

/** Key Sequence: sends several key presses in a row, given as comma-separated key codes. */
class InputQueueAction : ActionBase<InputQueueInput, ActionEditHelper<InputQueueInput>, InputQueueExecutor>(ActionSpec(
    1612, R.string.an_key_sequence, 45, 0, "key_sequence",
    1, R.string.pl_key_codes, "t:1", 1, 1
)) {
    override fun createInput() = InputQueueInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<InputQueueInput> = object : ActionEditHelper<InputQueueInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        InputQueueExecutor(service, action, taskVars, this)
}

class InputQueueInput(
    @get:TaskerInputField(argNo = 0) var keyCodes: String? = null
)

class InputQueueExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<InputQueueInput, *, *>
) : TaskerActionExecutor<InputQueueInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: InputQueueInput): SimpleResult {
        // Entries are trimmed and blank ones dropped, so " 4, ,66 " gives the parts "4" and "66".
        val parts = input.keyCodes?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }
        // A null argument, or one made only of commas and spaces, ends here with an error.
        if (parts.isNullOrEmpty()) return ResultFactory.error("No key codes")
        // The first entry that is not an integer aborts the whole action through a non-local
        // return, so no keys are sent when any entry is bad. For example, "4,x" fails on "x".
        val keyCodes = parts.map { it.toIntOrNull() ?: return ResultFactory.error("Not a key code: $it") }
        return runKeyEvents(*keyCodes.toIntArray())
    }
}
