/*
 * Pastes the clipboard into the focused field by sending the paste key code through the shell
 * key-event helper. ClipAction supplies an argument-free input, a plain edit helper and
 * ClipExecutor, which ignores its input.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import android.view.KeyEvent
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Paste: pastes what the clipboard holds into the focused field. */
class ClipAction : ActionBase<ClipInput, ActionEditHelper<ClipInput>, ClipExecutor>(ActionSpec(
    1608, R.string.an_paste_clipboard, 45, 0, "paste_clipboard"
)) {
    override fun createInput() = ClipInput()

    /**
     * The anonymous subclass adds nothing to ActionEditHelper, so editing uses only its default
     * behaviour.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<ClipInput> = object : ActionEditHelper<ClipInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ClipExecutor(service, action, taskVars, this)
}

/** Paste has no arguments. */
class ClipInput

class ClipExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ClipInput, *, *>
) : TaskerActionExecutor<ClipInput>(service, action, taskVars, actionBase) {
    /**
     * Always sends exactly one key event and returns the shell outcome unchanged as the action's
     * result, so a failed paste shows up only through that result.
     */
    override fun runAction(input: ClipInput): SimpleResult = runKeyEvents(KeyEvent.KEYCODE_PASTE)
}
