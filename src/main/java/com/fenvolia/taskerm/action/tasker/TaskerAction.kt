/*
 * Turns the whole app on or off from within a task. TaskerAction declares one on/off argument, and
 * its executor passes the value to TaskerUtil.setTaskerEnabled with the execute service as the
 * context. In this file TaskerAction names this action class, so the app package's configured
 * action type is imported as ConfiguredAction.
 */
package com.fenvolia.taskerm.action.tasker

import android.os.Bundle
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
import net.ixletro.android.taskerm.TaskerUtil
import net.ixletro.android.taskerm.TaskerAction as ConfiguredAction

/** App On/Off: turns the app's profiles and tasks on or off as a whole (TaskerUtil's enabled flag). */
class TaskerAction : ActionBase<TaskerEnableInput, ActionEditHelper<TaskerEnableInput>, TaskerEnableExecutor>(ActionSpec(
    1412, R.string.an_app_enabled, 90, 0, "app_enabled",
    3, R.string.pl_set, "", 0, 1
)) {
    override fun createInput() = TaskerEnableInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TaskerEnableInput> = object : ActionEditHelper<TaskerEnableInput>(edit, this) {}

    /**
     * action here is the configured task step of type ConfiguredAction, not an instance of this
     * class.
     */
    override fun createExecuteHelper(service: ExecuteService, action: ConfiguredAction, taskVars: Bundle) =
        TaskerEnableExecutor(service, action, taskVars, this)
}

class TaskerEnableInput(
    @get:TaskerInputField(argNo = 0) var enabled: Boolean? = null
)

class TaskerEnableExecutor(
    service: ExecuteService,
    action: ConfiguredAction,
    taskVars: Bundle,
    actionBase: ActionBase<TaskerEnableInput, *, *>
) : TaskerActionExecutor<TaskerEnableInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TaskerEnableInput): SimpleResult {
        // An unset value fails instead of defaulting, so missing input never changes the enabled
        // state.
        val enabled = input.enabled ?: return ResultFactory.error("On or off not set")
        TaskerUtil.setTaskerEnabled(service, enabled)
        return SuccessResult()
    }
}
