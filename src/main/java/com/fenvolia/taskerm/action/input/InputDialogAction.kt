/*
 * Shows a text-entry dialog and returns what the user typed as an output variable.
 * InputDialogExecutor passes the InputDialogInput arguments to GenericActionDialogInput and blocks
 * until the dialog result arrives. A successful payload is wrapped in OutputDialogInput and
 * converted to a result.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.toSimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Input Dialog: asks the user to type a text (GenericActionDialogInput); %input is what was typed. */
class InputDialogAction : ActionBase<InputDialogInput, ActionEditHelper<InputDialogInput>, InputDialogExecutor>(ActionSpec(
    1702, R.string.an_input_dialog, 45, 0, "input_dialog",
    1, R.string.pl_title, "t:1:?", 1, 0,
    1, R.string.pl_text, "t:3:?", 1, 0,
    1, R.string.pl_input, "t:1:?", 1, 0,
    0, R.string.pl_input_type, "0:100000", 1, 0,
    3, R.string.pl_use_html, "", 0, 0,
    3, R.string.pl_select_input, "", 0, 0,
    0, R.string.pl_timeout_seconds, "0:3600", 1, 0
)) {
    override fun createInput() = InputDialogInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<InputDialogInput> = object : ActionEditHelper<InputDialogInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        InputDialogExecutor(service, action, taskVars, this)
}

/**
 * All seven fields are nullable. Their argNo numbers follow the order of the arguments in the
 * action spec, from title at 0 to timeout at 6.
 */
class InputDialogInput(
    @get:TaskerInputField(argNo = 0) var title: String? = null,
    @get:TaskerInputField(argNo = 1) var text: String? = null,
    @get:TaskerInputField(argNo = 2) var defaultInput: String? = null,
    @get:TaskerInputField(argNo = 3) var inputType: Int? = null,
    @get:TaskerInputField(argNo = 4) var useHtml: Boolean? = null,
    @get:TaskerInputField(argNo = 5) var preSelectText: Boolean? = null,
    @get:TaskerInputField(argNo = 6) var timeoutSeconds: Int? = null
)

/** What Input Dialog gives back: the typed text. */
@TaskerOutputObject
class OutputDialogInput(@get:TaskerOutputVariable(name = "input", labelResIdName = "pl_input") val input: String)

class InputDialogExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<InputDialogInput, *, *>
) : TaskerActionExecutor<InputDialogInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: InputDialogInput): SimpleResult {
        // Unset HTML and pre-select flags become false. The timeout in seconds is converted by
        // dialogTimeout before the dialog runs.
        val result = GenericActionDialogInput(
            input.title, input.text, input.defaultInput, input.inputType, input.useHtml ?: false,
            input.preSelectText ?: false, dialogTimeout(input.timeoutSeconds)
        ).run(service).blockingGet()
        // Any non-success result is returned unchanged, so %input is not set in that case.
        if (!result.isSuccess) return result
        // On success the result is taken to be a TaskResult whose payload is the typed String.
        // Either cast throws if that does not hold.
        return OutputDialogInput((result as TaskResult<*, *>).payload as String).toSimpleResult()
    }
}
