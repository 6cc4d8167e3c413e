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

/** Type: types text into the focused field, character by character. */
class TypeAction : ActionBase<TypeInput, ActionEditHelper<TypeInput>, TypeExecutor>(ActionSpec(
    1607, R.string.an_type_text, 45, 0, "type_text",
    1, R.string.pl_text_to_type, "t:1", 1, 1
)) {
    override fun createInput() = TypeInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TypeInput> = object : ActionEditHelper<TypeInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TypeExecutor(service, action, taskVars, this)
}

class TypeInput(
    @get:TaskerInputField(argNo = 0) var text: String? = null
)

class TypeExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TypeInput, *, *>
) : TaskerActionExecutor<TypeInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TypeInput): SimpleResult {
        val text = input.text ?: return ResultFactory.error("No text to type")
        // "input text" takes %s for a space; the text is single-quoted for the shell.
        val escaped = text.replace(" ", "%s").replace("'", "'\\''")
        return runInputCommand("input text '$escaped'")
    }
}
