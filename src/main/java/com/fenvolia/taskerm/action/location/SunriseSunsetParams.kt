package com.fenvolia.taskerm.action.location

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.ActionParams
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Get Sunrise/Sunset: the sun's times for a place and day into %ss_... (SunriseSunsetAction). */
class GetSunriseSunsetAction : ActionBase<SunriseSunsetParams, ActionEditHelper<SunriseSunsetParams>, SunriseSunsetAction>(ActionSpec(
    1264, R.string.an_get_sunrise_sunset, 85, 0, "get_sunrise_sunset",
    1, R.string.pl_latitude, "t:1:?", 1, 0,
    1, R.string.pl_longitude, "t:1:?", 1, 0,
    1, R.string.pl_time_seconds, "t:1:?", 1, 0,
    1, R.string.pl_custom_sun_elevation_angles, "t:3:?", 1, 0
)) {
    override fun createInput() = SunriseSunsetParams()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SunriseSunsetParams> = object : ActionEditHelper<SunriseSunsetParams>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SunriseSunsetAction(service, action, taskVars, this)
}

/**
 * Arguments of Get Sunrise/Sunset, in argument order: latitude and longitude (the device location
 * when either is unset), the time in seconds since the epoch (now when unset) and extra sun
 * elevation angles in degrees, separated by commas or newlines.
 */
class SunriseSunsetParams(
    @get:TaskerInputField(argNo = 0) var latitude: String? = null,
    @get:TaskerInputField(argNo = 1) var longitude: String? = null,
    @get:TaskerInputField(argNo = 2) var timeSinceEpochSeconds: String? = null,
    @get:TaskerInputField(argNo = 3) var customSunElevationAngles: String? = null,
) : ActionParams()
