package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.function.getFunctionArgs
import com.fenvolia.taskerm.keyboard.InputSender
import com.fenvolia.taskerm.keyboard.KeyboardFunctionList
import com.fenvolia.taskerm.keyboard.TextPrefixAction
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Type: types text into the focused field through the app's own keyboard, which is switched to and back for it. */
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
        // A text made of keyboard function calls, as their picker writes them ("selectall() type(hi)"),
        // runs each function's command in turn; any other text is typed as it is.
        val calls = text.getFunctionArgs()
        val commands = calls.map { call ->
            KeyboardFunctionList(service).findByFunctionName(call.name)?.actionClass?.newInstance()?.apply { setText(call.parameters.joinToString(",")) }
        }
        val steps = if (calls.isNotEmpty() && text.trim().startsWith(calls[0].name + "(") && commands.all { it != null })
            commands.filterNotNull() else listOf(TextPrefixAction().apply { setText(text) })
        // The keyboard commits the text into the field it is bound to; a failure comes as the Single's error.
        InputSender.performKeyboardAction(service, KEYBOARD_TIMEOUT_MS, true) { steps.all { it.evaluate(this) } }.blockingGet()
        return SuccessResult()
    }

    companion object {
        /** How long the app's keyboard may take to be bound to the field after the switch. */
        private const val KEYBOARD_TIMEOUT_MS = 5000L
    }
}
