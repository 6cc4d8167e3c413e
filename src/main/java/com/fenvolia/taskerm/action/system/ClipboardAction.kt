/*
 * Puts text on the system clipboard, either replacing what is there or appended to the current
 * text. ClipboardAction declares a text argument and an add checkbox. ClipboardExecutor checks the
 * text and the clipboard service, posts the clipboard change to the main thread and returns
 * success without waiting for that change to run.
 */
package com.fenvolia.taskerm.action.system

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Set Clipboard: puts the given text on the clipboard, or adds it to what is there. */
class ClipboardAction : ActionBase<ClipboardInput, ActionEditHelper<ClipboardInput>, ClipboardExecutor>(ActionSpec(
    1402, R.string.an_set_clipboard, 104, 0, "set_clipboard",
    1, R.string.pl_text, "t:3", 1, 1,
    3, R.string.pl_add, "", 0, 0
)) {
    override fun createInput() = ClipboardInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ClipboardInput> = object : ActionEditHelper<ClipboardInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ClipboardExecutor(service, action, taskVars, this)
}

/**
 * Only add == true appends, so null counts as replace.
 */
class ClipboardInput(
    @get:TaskerInputField(argNo = 0) var text: String? = null,
    @get:TaskerInputField(argNo = 1) var add: Boolean? = null
)

class ClipboardExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ClipboardInput, *, *>
) : TaskerActionExecutor<ClipboardInput>(service, action, taskVars, actionBase) {
    /**
     * Success is returned once the change is queued, so a step that runs straight after may still
     * read the old clip.
     */
    override fun runAction(input: ClipboardInput): SimpleResult {
        val text = input.text ?: return ResultFactory.error("No text to put on the clipboard")
        val clipboard = service.getSystemService(ClipboardManager::class.java)
            ?: return ResultFactory.error("Couldn't get clipboard service")
        // The clipboard service wants a thread with a looper, so the clip is set on the main thread.
        Handler(Looper.getMainLooper()).post {
            // Only the first item of the current clip is read, coerced to text; a missing clip or
            // item gives "". Old "ab" plus text "cd" becomes "abcd", with no separator.
            val old = if (input.add == true) clipboard.primaryClip?.getItemAt(0)?.coerceToText(service)?.toString().orEmpty() else ""
            // Replaces the whole primary clip with a single plain-text item.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", old + text))
        }
        return SuccessResult()
    }
}
