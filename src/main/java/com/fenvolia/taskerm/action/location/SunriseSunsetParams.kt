package com.fenvolia.taskerm.action.location

import com.fenvolia.taskerm.helper.actions.execute.ActionParams

/**
 * Arguments of Get Sunrise/Sunset, in argument order: latitude and longitude (the device location
 * when either is unset), the time in seconds since the epoch (now when unset) and extra sun
 * elevation angles in degrees, separated by commas or newlines.
 */
class SunriseSunsetParams(
    var latitude: String? = null,
    var longitude: String? = null,
    var timeSinceEpochSeconds: String? = null,
    var customSunElevationAngles: String? = null,
) : ActionParams()
