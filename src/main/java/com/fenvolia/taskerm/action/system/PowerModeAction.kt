package com.fenvolia.taskerm.action.system

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.action.ToggleExecute
import com.fenvolia.taskerm.action.ToggleState
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.util.BatterySaverAction
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Battery Saver: turns battery saver on, off or over; ToggleExecute runs it with BatterySaverAction,
 * which switches it through the voice interaction service and reads it from the global setting.
 */
class PowerModeAction : ActionBase<ToggleState, ActionEditHelper<ToggleState>, ToggleExecute>(ActionSpec(
    175, R.string.an_battery_saver_mode, 104, 0, "battery_saver_mode",
    3, R.string.pl_set, "", 0, 1,
    5, R.string.pl_output_variables, "", 1, 0
)) {
    override fun createInput() = ToggleState()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ToggleState> = object : ActionEditHelper<ToggleState>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ToggleExecute(service, action, taskVars, BatterySaverAction(service), this)

    override fun getMinSdk(): Int = 24
}
