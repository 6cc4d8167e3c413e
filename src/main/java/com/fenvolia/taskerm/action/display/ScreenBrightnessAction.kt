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

/** Display Brightness: sets the system screen brightness (0-255), optionally switching auto brightness off. */
class ScreenBrightnessAction : ActionBase<ScreenBrightnessInput, ActionEditHelper<ScreenBrightnessInput>, ScreenBrightnessExecutor>(ActionSpec(
    318, R.string.an_display_brightness, 40, 0, "display_brightness",
    0, R.string.pl_level, "0:255", 1, 1,
    3, R.string.pl_disable_auto_brightness, "", 0, 0
)) {
    override fun createInput() = ScreenBrightnessInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ScreenBrightnessInput> = object : ActionEditHelper<ScreenBrightnessInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ScreenBrightnessExecutor(service, action, taskVars, this)
}

class ScreenBrightnessInput(
    @get:TaskerInputField(argNo = 0) var level: Int? = null,
    @get:TaskerInputField(argNo = 1) var disableAuto: Boolean? = null
)

class ScreenBrightnessExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ScreenBrightnessInput, *, *>
) : TaskerActionExecutor<ScreenBrightnessInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ScreenBrightnessInput): SimpleResult {
        val level = input.level ?: return ResultFactory.error("No brightness level set")
        if (!Settings.System.canWrite(service)) return ResultFactory.error("No permission to write system settings")
        val resolver = service.contentResolver
        if (input.disableAuto == true) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, level.coerceIn(0, 255))
        return SuccessResult()
    }
}
