/*
 * Defines Text Input. The executor puts the text on the primary clipboard as plain text, then
 * sends a paste key event so the focused field takes the whole text at once. The clipboard write
 * has to come first, because the paste uses whatever the clipboard holds at that moment.
 */
package com.fenvolia.taskerm.action.input

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.KeyEvent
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

/** Text Input: puts text into the focused field in one go, by pasting it through the clipboard. */
class TextInputAction : ActionBase<TextInput, ActionEditHelper<TextInput>, TextInputExecutor>(ActionSpec(
    1606, R.string.an_insert_text, 45, 0, "insert_text",
    1, R.string.pl_text_to_type, "t:3", 1, 1
)) {
    override fun createInput() = TextInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TextInput> = object : ActionEditHelper<TextInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TextInputExecutor(service, action, taskVars, this)
}

class TextInput(
    @get:TaskerInputField(argNo = 0) var text: String? = null
)

class TextInputExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TextInput, *, *>
) : TaskerActionExecutor<TextInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TextInput): SimpleResult {
        // A null text fails at once, but an empty string still goes through and pastes an empty
        // clip.
        val text = input.text ?: return ResultFactory.error("No text")
        // getSystemService may return null, and in that case nothing is pasted and the run ends
        // with an error.
        val clipboard = service.getSystemService(ClipboardManager::class.java)
            ?: return ResultFactory.error("No clipboard")
        // This replaces whatever the clipboard held before. "text" is only the clip's label, not
        // its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        // The result of sending the paste key becomes the action's result.
        return runKeyEvents(KeyEvent.KEYCODE_PASTE)
    }
}
