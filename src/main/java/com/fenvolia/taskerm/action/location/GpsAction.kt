/*
 * Defines the GPS action, which writes the secure location-mode setting. GpsAction fills a
 * GpsInput from argument 0 and hands it to GpsExecutor. The executor maps the input to a location
 * mode and writes it through the service's content resolver.
 */
package com.fenvolia.taskerm.action.location

import android.os.Bundle
import android.provider.Settings
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import com.fenvolia.taskerm.util.SuccessResult

/** GPS: turns location on (high accuracy) or off, through the secure settings. */
class GpsAction : ActionBase<GpsInput, ActionEditHelper<GpsInput>, GpsExecutor>(ActionSpec(
    905, R.string.an_gps, 85, 0, "gps",
    3, R.string.pl_location_on, "", 0, 1
)) {
    override fun createInput() = GpsInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<GpsInput> = object : ActionEditHelper<GpsInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GpsExecutor(service, action, taskVars, this)
}

class GpsInput(
    @get:TaskerInputField(argNo = 0) var on: Boolean? = null
)

class GpsExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<GpsInput, *, *>
) : TaskerActionExecutor<GpsInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: GpsInput): SimpleResult {
        // Only an explicit true selects high accuracy. Both false and an unset argument select
        // off, so a missing value turns location off instead of failing.
        val mode = if (input.on == true) Settings.Secure.LOCATION_MODE_HIGH_ACCURACY else Settings.Secure.LOCATION_MODE_OFF
        return try {
            // Writing a secure setting throws SecurityException when the permission is not
            // granted. That case becomes an error result, and other exceptions are not caught
            // here.
            Settings.Secure.putInt(service.contentResolver, Settings.Secure.LOCATION_MODE, mode)
            SuccessResult()
        } catch (e: SecurityException) {
            ResultFactory.error("Can't change location: the app needs the WRITE_SECURE_SETTINGS permission")
        }
    }
}
