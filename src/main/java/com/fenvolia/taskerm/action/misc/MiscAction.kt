/*
 * Defines the Anchor action. MiscAction takes no arguments, so its input is an empty class and its
 * edit helper adds nothing. MiscExecutor returns success without any side effects.
 */
package com.fenvolia.taskerm.action.misc

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Anchor: a step that does nothing when run; it marks a place in a task (by its label) for jumps and notes. */
class MiscAction : ActionBase<MiscInput, ActionEditHelper<MiscInput>, MiscExecutor>(ActionSpec(
    1253, R.string.an_anchor, 30, 0, "anchor"
)) {
    override fun createInput() = MiscInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<MiscInput> = object : ActionEditHelper<MiscInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        MiscExecutor(service, action, taskVars, this)
}

/** The anchor has no arguments. */
class MiscInput

class MiscExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<MiscInput, *, *>
) : TaskerActionExecutor<MiscInput>(service, action, taskVars, actionBase) {
    /**
     * Always returns success, so reaching an anchor never stops or changes a running task.
     */
    override fun runAction(input: MiscInput): SimpleResult = SuccessResult()
}
