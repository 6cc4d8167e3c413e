package com.fenvolia.taskerm.action.display

import android.os.Bundle
import android.provider.Settings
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

/** Display Timeout: sets how long the screen stays on without input (Settings.System SCREEN_OFF_TIMEOUT). */
class ScreenTimeoutAction : ActionBase<ScreenTimeoutInput, ActionEditHelper<ScreenTimeoutInput>, ScreenTimeoutExecutor>(ActionSpec(
    808, R.string.an_display_timeout, 40, 0, "display_timeout",
    0, R.string.pl_seconds, "0:59", 1, 0,
    0, R.string.pl_minutes, "0:59", 1, 0,
    0, R.string.pl_hours, "0:23", 1, 0
)) {
    override fun createInput() = ScreenTimeoutInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ScreenTimeoutInput> = object : ActionEditHelper<ScreenTimeoutInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ScreenTimeoutExecutor(service, action, taskVars, this)
}

class ScreenTimeoutInput(
    @get:TaskerInputField(argNo = 0) var seconds: Int? = null,
    @get:TaskerInputField(argNo = 1) var minutes: Int? = null,
    @get:TaskerInputField(argNo = 2) var hours: Int? = null
)

class ScreenTimeoutExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ScreenTimeoutInput, *, *>
) : TaskerActionExecutor<ScreenTimeoutInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ScreenTimeoutInput): SimpleResult {
        val totalSeconds = (input.seconds ?: 0) + (input.minutes ?: 0) * 60 + (input.hours ?: 0) * 3600
        if (totalSeconds <= 0) return ResultFactory.error("Timeout must be more than 0 seconds")
        if (!Settings.System.canWrite(service)) return ResultFactory.error("No permission to write system settings")
        Settings.System.putInt(service.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, totalSeconds * 1000)
        return SuccessResult()
    }
}
