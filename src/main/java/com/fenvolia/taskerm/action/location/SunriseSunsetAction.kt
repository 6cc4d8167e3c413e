/*
 * Runs the sunrise/sunset action: parses the text parameters, fills in any missing coordinate from
 * the device location, and works out the local time zone offset in hours at the requested moment.
 * These values go to TileHelper.calculateTimes, and its result is returned wrapped in
 * OutputGetSunriseSunset.
 */
package com.fenvolia.taskerm.action.location

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.location.LocationGetter
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TileHelper
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SunriseSunsetAction(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SunriseSunsetParams,*,*>
) : TaskerActionExecutor<SunriseSunsetParams>(
    service,
    action,
    taskVars,
    actionBase
) {
    /**
     * Newlines take precedence: "6\n12" splits on "\n", while "6,12" or null falls back to ",".
     */
    private fun separatorFor(s: String?) = if (s?.contains("\n") == true) "\n" else ","

    override fun runAction(input: SunriseSunsetParams): SimpleResult {
        // Text that does not parse becomes null and is handled the same as a missing value.
        var latitude = input.latitude?.toDoubleOrNull()
        var longitude = input.longitude?.toDoubleOrNull()
        val timeSinceEpochSeconds = input.timeSinceEpochSeconds?.toLongOrNull()
        // Each parsable angle becomes 90 minus its value and entries that do not parse are
        // dropped, e.g. "6,12,x" gives [84.0, 78.0].
        val customSunElevationAngles =
            input.customSunElevationAngles?.let { signsAsString ->
                signsAsString.split(separatorFor(signsAsString))
                    .mapNotNull { it.toDoubleOrNull()?.let { 90.0 - it } }
            }

        // If either coordinate is missing, a location fetch fills only that one; a coordinate the
        // user supplied is kept.
        val (lat, lng) = if (latitude == null || longitude == null) {
            // blockingGet blocks the executing thread until a location arrives, falling back to
            // the last known one.
            val location = LocationGetter(context).getCurrentLocation(
                LocationGetter.LocationFilter(
                    fallbackToLast = true
                )
            ).blockingGet()
            Pair(latitude ?: location.latitude, longitude ?: location.longitude)
        } else {
            Pair(latitude, longitude)
        }
        val timeZone = TimeZone.getDefault()
        val cal = Calendar.getInstance()
        val tz = cal.timeZone
        // Input seconds are scaled to milliseconds; with no time given the current moment is used.
        val requestTime = timeSinceEpochSeconds?.let { Date(it * 1000) } ?: Date()

        // The offset is taken at the request time so daylight saving applies, then converted from
        // milliseconds to hours, e.g. 19800000 becomes 5.5.
        val sunriseSunsetCalculator = tz.getOffset(requestTime.time).let { offset -> offset.toDouble() / 1000 }.let { offset -> offset / 60 / 60 }
        return TileHelper.calculateTimes(
            lat,
            lng,
            sunriseSunsetCalculator,
            requestTime,
            customSeconds = customSunElevationAngles?.toTypedArray()
        ).let {
            ResultFactory.success(
                OutputGetSunriseSunset(it)
            )
        }
    }
}
