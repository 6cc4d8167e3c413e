package com.fenvolia.taskerm.action.system

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Close Notification Shade: collapses the system's notification shade, through the execute
 * helper (a broadcast where allowed, else the accessibility service).
 */
class SystemNotificationAction : ActionBase<SystemNotificationInput, ActionEditHelper<SystemNotificationInput>, SystemNotificationExecutor>(ActionSpec(
    512, R.string.an_close_notification_shade, 104, 0, "close_notification_shade"
)) {
    override fun createInput() = SystemNotificationInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SystemNotificationInput> = object : ActionEditHelper<SystemNotificationInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SystemNotificationExecutor(service, action, taskVars, this)
}

/** Close Notification Shade has no arguments. */
class SystemNotificationInput

class SystemNotificationExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SystemNotificationInput, *, *>
) : TaskerActionExecutor<SystemNotificationInput>(service, action, taskVars, actionBase) {
    private var resultCode: Int? = null

    override fun runAction(input: SystemNotificationInput): SimpleResult {
        val task = getTaskRunner() ?: return ResultFactory.error("No task to report the result to")
        // The helper gives the action's result code; when it waits for the accessibility service
        // it resumes the task itself.
        resultCode = service.helper.closeNotificationShade(action, task)
        return SuccessResult()
    }

    override fun mapResult(result: SimpleResult): Int? = if (result.isSuccess) resultCode else null
}
