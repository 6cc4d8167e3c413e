/*
 * Defines the Location Settings action, which takes no arguments. LocationSettingsAction supplies
 * an empty LocationSettingsInput and a plain edit helper. LocationSettingsExecutor opens the
 * system location-source settings screen.
 */
package com.fenvolia.taskerm.action.location

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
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

/** Location Settings: opens the system's location settings screen. */
class LocationSettingsAction : ActionBase<LocationSettingsInput, ActionEditHelper<LocationSettingsInput>, LocationSettingsExecutor>(ActionSpec(
    1618, R.string.an_location_settings, 85, 0, "location_settings"
)) {
    override fun createInput() = LocationSettingsInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<LocationSettingsInput> = object : ActionEditHelper<LocationSettingsInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        LocationSettingsExecutor(service, action, taskVars, this)
}

/** Location Settings has no arguments. */
class LocationSettingsInput

class LocationSettingsExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<LocationSettingsInput, *, *>
) : TaskerActionExecutor<LocationSettingsInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: LocationSettingsInput): SimpleResult {
        // The screen is started through the service's launchActivity with true as the second
        // argument. Success is returned as soon as that call returns; the action does not wait for
        // the user to leave the screen.
        service.launchActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), true)
        return SuccessResult()
    }
}
