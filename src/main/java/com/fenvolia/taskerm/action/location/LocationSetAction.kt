/*
 * Defines the Set Location action. LocationSetAction declares latitude, longitude and an optional
 * accuracy as text arguments. LocationSetExecutor parses them, builds a Location for the GPS
 * provider and pushes it through LocationManager's test-provider calls. On every run the provider
 * is added, then enabled, then given the location, in that order.
 */
package com.fenvolia.taskerm.action.location

import android.location.Criteria
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.SystemClock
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

/**
 * Set Location: reports the given coordinates as the device's GPS location, through a test
 * provider (the app must be chosen as the mock location app in the developer options).
 */
class LocationSetAction : ActionBase<LocationSetInput, ActionEditHelper<LocationSetInput>, LocationSetExecutor>(ActionSpec(
    1617, R.string.an_set_location, 85, 0, "set_location",
    1, R.string.pl_latitude, "t:1", 1, 1,
    1, R.string.pl_longitude, "t:1", 1, 1,
    1, R.string.pl_accuracy_meters, "t:1:?", 1, 0
)) {
    override fun createInput() = LocationSetInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<LocationSetInput> = object : ActionEditHelper<LocationSetInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        LocationSetExecutor(service, action, taskVars, this)
}

class LocationSetInput(
    @get:TaskerInputField(argNo = 0) var latitude: String? = null,
    @get:TaskerInputField(argNo = 1) var longitude: String? = null,
    @get:TaskerInputField(argNo = 2) var accuracy: String? = null
)

class LocationSetExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<LocationSetInput, *, *>
) : TaskerActionExecutor<LocationSetInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: LocationSetInput): SimpleResult {
        // Both coordinates must parse as doubles. A null or non-numeric value such as "abc"
        // returns an error that shows the raw text, before any location service is used.
        val latitude = input.latitude?.toDoubleOrNull() ?: return ResultFactory.error("Invalid latitude: ${input.latitude}")
        val longitude = input.longitude?.toDoubleOrNull() ?: return ResultFactory.error("Invalid longitude: ${input.longitude}")
        // If the system service lookup gives null, the action ends with an error instead of
        // throwing.
        val locationManager = service.getSystemService(LocationManager::class.java)
            ?: return ResultFactory.error("No location manager")
        val provider = LocationManager.GPS_PROVIDER
        val location = Location(provider).apply {
            this.latitude = latitude
            this.longitude = longitude
            // Accuracy falls back to 1 metre when it is unset or not a number. For example, "25"
            // gives 25f and "x" gives 1f.
            accuracy = input.accuracy?.toFloatOrNull() ?: 1f
            // Both a wall-clock time and an elapsed-realtime stamp are set, because the platform
            // rejects an incomplete location passed to setTestProviderLocation.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        return try {
            // addTestProvider throws IllegalArgumentException when the provider already exists,
            // for example from an earlier run. That exception is ignored so repeated runs reuse
            // the provider.
            try { locationManager.addTestProvider(provider, false, false, false, false, true, true, true, Criteria.POWER_LOW, Criteria.ACCURACY_FINE) } catch (e: IllegalArgumentException) { }
            // The provider is enabled on every run, before the location is set.
            locationManager.setTestProviderEnabled(provider, true)
            locationManager.setTestProviderLocation(provider, location)
            SuccessResult()
        } catch (e: SecurityException) {
            ResultFactory.error("Can't set the location: choose the app as mock location app in the developer options")
        }
    }
}
