/*
 * Drives the system's extra dim feature by writing two secure settings. ScreenDimExecutor writes
 * the level first, when one is given, and then the on/off flag. It stops with an error at the
 * first write that the settings provider refuses. ScreenDimAction lists the secure settings
 * permissions as required and limits the action to API 31 and up.
 */
package com.fenvolia.taskerm.action.system

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Extra Dim: turns the system's extra dim (reduce bright colours) on or off and, when a level is
 * given, sets how strong it is (0-100). Writes secure settings.
 */
class ScreenDimAction : ActionBase<ScreenDimInput, ActionEditHelper<ScreenDimInput>, ScreenDimExecutor>(ActionSpec(
    1407, R.string.an_extra_dim, 40, 0, "extra_dim",
    3, R.string.pl_set, "", 0, 1,
    0, R.string.pl_level, "0:100", 1, 0
)) {
    override fun createInput() = ScreenDimInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ScreenDimInput> = object : ActionEditHelper<ScreenDimInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ScreenDimExecutor(service, action, taskVars, this)

    /**
     * Writing Settings.Secure needs these permissions, and both writes in runAction depend on
     * them.
     */
    override fun getRequiredPermissions(context: Context, input: ScreenDimInput?): Array<String> =
        PermissionRequester.getSecureSettingsPermissions()

    override fun getMinSdk(): Int = 31
}

/**
 * A null level leaves the current strength untouched. For on, only an explicit true switches
 * dimming on.
 */
class ScreenDimInput(
    @get:TaskerInputField(argNo = 0) var on: Boolean? = null,
    @get:TaskerInputField(argNo = 1) var level: Int? = null
)

class ScreenDimExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ScreenDimInput, *, *>
) : TaskerActionExecutor<ScreenDimInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ScreenDimInput): SimpleResult {
        val resolver = service.contentResolver
        // Because the level is written first, a failed level write returns before dimming is
        // switched either way.
        input.level?.let {
            // Out-of-range levels are clamped rather than rejected, so 150 is written as 100 and
            // -5 as 0.
            if (!Settings.Secure.putInt(resolver, "reduce_bright_colors_level", it.coerceIn(0, 100))) {
                return ResultFactory.error("Couldn't set the dim level")
            }
        }
        // Unset and false both give 0, so a run with no state chosen turns dimming off.
        val on = if (input.on == true) 1 else 0
        if (!Settings.Secure.putInt(resolver, "reduce_bright_colors_activated", on)) {
            return ResultFactory.error("Couldn't turn extra dim ${if (on == 1) "on" else "off"}")
        }
        return SuccessResult()
    }
}
