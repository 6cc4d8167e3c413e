/*
 * Opens a note-taking activity by launching an ACTION_CREATE_NOTE intent through the execute
 * service. InputNoteAction limits the action to API 34 and later, and InputNoteExecutor has no
 * arguments to read.
 */
package com.fenvolia.taskerm.action.input

import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import com.fenvolia.taskerm.util.SuccessResult

/** Take Note: opens the device's note-taking app on a new note. */
class InputNoteAction : ActionBase<InputNoteInput, ActionEditHelper<InputNoteInput>, InputNoteExecutor>(ActionSpec(
    1611, R.string.an_take_note, 45, 0, "take_note"
)) {
    /**
     * ACTION_CREATE_NOTE exists only from API level 34, so the action is declared unavailable
     * below that level.
     */
    override fun getMinSdk(): Int? = 34

    override fun createInput() = InputNoteInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<InputNoteInput> = object : ActionEditHelper<InputNoteInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        InputNoteExecutor(service, action, taskVars, this)
}

/** Take Note has no arguments. */
class InputNoteInput

class InputNoteExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<InputNoteInput, *, *>
) : TaskerActionExecutor<InputNoteInput>(service, action, taskVars, actionBase) {
    /**
     * Reports success as soon as the launch call returns. Whether any app actually handled the
     * intent is not checked.
     */
    override fun runAction(input: InputNoteInput): SimpleResult {
        service.launchActivity(Intent(Intent.ACTION_CREATE_NOTE), true)
        return SuccessResult()
    }
}
