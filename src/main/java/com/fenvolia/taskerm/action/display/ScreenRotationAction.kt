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

/** Display Auto-Rotate: turns automatic screen rotation off (0), on (1) or toggles it (2). */
class ScreenRotationAction : ActionBase<ScreenRotationInput, ActionEditHelper<ScreenRotationInput>, ScreenRotationExecutor>(ActionSpec(
    348, R.string.an_display_rotation, 40, 0, "display_rotation",
    0, R.string.pl_set, "0:2", 0, 1
)) {
    override fun createInput() = ScreenRotationInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ScreenRotationInput> = object : ActionEditHelper<ScreenRotationInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ScreenRotationExecutor(service, action, taskVars, this)
}

class ScreenRotationInput(
    @get:TaskerInputField(argNo = 0) var set: Int? = null
)

class ScreenRotationExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ScreenRotationInput, *, *>
) : TaskerActionExecutor<ScreenRotationInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ScreenRotationInput): SimpleResult {
        if (!Settings.System.canWrite(service)) return ResultFactory.error("No permission to write system settings")
        val resolver = service.contentResolver
        val value = when (input.set ?: 2) {
            0 -> 0
            1 -> 1
            else -> if (Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1) 0 else 1
        }
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value)
        return SuccessResult()
    }
}
