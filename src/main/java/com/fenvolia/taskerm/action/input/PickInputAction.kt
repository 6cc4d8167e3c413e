/*
 * Defines the Pick Input action. The action class supplies a fresh input holder, a default edit
 * helper and an executor. At run time the executor reads the variable type and texts from
 * PickInputInput, opens that type's picker and waits for its answer. A failed pick's result is
 * returned unchanged, and a successful one is wrapped as the dialog output.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.profile.ProfileVariableType
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.toError
import com.fenvolia.taskerm.util.toSimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Pick Input: asks for a value of a profile variable type with that type's picker
 * (GenericActionPickInput); %input is the value. The type names find it in the action search (390).
 */
class PickInputAction : ActionBase<PickInputInput, ActionEditHelper<PickInputInput>, PickInputExecutor>(ActionSpec(
    390, R.string.an_pick_input, 45, 0, "pick_input",
    1, R.string.pl_type, "", 0, 1,
    1, R.string.pl_title, "t:1:?", 1, 0,
    1, R.string.pl_description, "t:3:?", 1, 0,
    1, R.string.pl_input, "t:1:?", 1, 0,
    0, R.string.pl_timeout_seconds, "0:3600", 1, 0
)) {
    override fun createInput() = PickInputInput()

    /**
     * An anonymous subclass with no overrides, so the edit screen keeps the helper's default
     * behaviour.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<PickInputInput> = object : ActionEditHelper<PickInputInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        PickInputExecutor(service, action, taskVars, this)
}

/**
 * The argNo values follow the argument order in the spec above: type 0, title 1, description 2,
 * default input 3, timeout 4.
 */
class PickInputInput(
    @get:TaskerInputField(argNo = 0) var type: ProfileVariableType? = null,
    @get:TaskerInputField(argNo = 1) var title: String? = null,
    @get:TaskerInputField(argNo = 2) var description: String? = null,
    @get:TaskerInputField(argNo = 3) var defaultInput: String? = null,
    @get:TaskerInputField(argNo = 4) var timeoutSeconds: Int? = null
)

class PickInputExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<PickInputInput, *, *>
) : TaskerActionExecutor<PickInputInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: PickInputInput): SimpleResult {
        // Without a type there is no picker to show, so the action fails before anything opens.
        val type = input.type ?: return "Unknown input type".toError()
        // blockingGet holds this executor's thread until the picker's result arrives. The timeout
        // is passed on unchecked, so null or 0 reach the picker as they are.
        val result = GenericActionPickInput(type, input.title, input.description, input.defaultInput, false, input.timeoutSeconds)
            .run(service).blockingGet()
        // A non-success result already carries its error and is handed back as is.
        if (!result.isSuccess) return result
        // The cast requires the payload to be a String, the value the user gave, which
        // OutputDialogInput turns into the action's output.
        return OutputDialogInput((result as TaskResult<*, *>).payload as String).toSimpleResult()
    }
}
