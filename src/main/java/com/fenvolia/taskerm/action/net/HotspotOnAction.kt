/*
 * Defines Hotspot On, an action with no arguments. HotspotOnAction supplies an empty
 * HotspotOnInput and a plain editor. At run time HotspotOnExecute hands the work to the Wifi
 * Tether action (code 113) through the service's runToggle, with the On state. A failed run
 * becomes an error result that carries the task's %errmsg when it is set.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.Toggle
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Hotspot On takes no arguments. */
class HotspotOnInput

/** Hotspot On: turns the Wi-Fi hotspot on by running Wifi Tether (113) set on. */
class HotspotOnAction : ActionBase<HotspotOnInput, ActionEditHelper<HotspotOnInput>, HotspotOnExecute>(
    ActionSpec(956, R.string.an_hotspot_on, 80, 0, "hotspot_on")
) {
    /**
     * HotspotOnInput holds no state, so a fresh instance on each call is enough.
     */
    override fun createInput() = HotspotOnInput()

    /**
     * An anonymous subclass with no overrides gives the default editor, which fits a spec that
     * declares no arguments.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<HotspotOnInput> = object : ActionEditHelper<HotspotOnInput>(edit, this) {}

    /**
     * Each call builds a new executor bound to this run's service, action and task variables.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        HotspotOnExecute(service, action, taskVars, this)
}

/**
 * Has no fields of its own; everything it needs comes from the base executor built with these
 * constructor values.
 */
class HotspotOnExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<HotspotOnInput, *, *>) :
    TaskerActionExecutor<HotspotOnInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: HotspotOnInput): SimpleResult {
        // Without a running task there is nothing to pass to runToggle, so the action fails before
        // the hotspot is touched.
        val task = getTaskRunner() ?: return ResultFactory.error("No task to turn the hotspot on for")
        // The state is passed as the On constant's position in Toggle, not as the enum itself.
        val result = service.runToggle(task, action, taskVars, 113, Toggle.On.ordinal, false)
        // Only RESULT_FAILED counts as failure; any other result code gives SuccessResult. The
        // error text is read from the task variables after the run, with a fixed message when
        // %errmsg is absent.
        return if (result == ExecuteService.RESULT_FAILED) ResultFactory.error(taskVars.getString("%errmsg") ?: "Couldn't turn the hotspot on") else SuccessResult()
    }
}
