/*
 * Gets one device location by running a GPS listener from LocationManager alongside fused-provider
 * requests at three priorities, and returns the first fix that passes an optional filter.
 * getCurrentLocation subscribes to getLegacyLocationUpdates and, unless freshOnly is set, to three
 * getLocationUpdates streams. Every fix they deliver is stored as lastLocation, and a matching fix
 * completes a SingleSubject whose doFinally disposes all subscriptions. Both sources register
 * callbacks on locationThread's looper, unregister them when disposed, and drop fixes older than
 * five seconds. On error or timeout, a fallback can return the latest delivered fix or the last
 * known location.
 */
package com.fenvolia.taskerm.location

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.fenvolia.taskerm.rx.emitError
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.toSingle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.TaskerLog
import com.fenvolia.taskerm.util.elapsedRealtimeNanos
import com.fenvolia.taskerm.util.createLocation
import com.fenvolia.taskerm.location.LocationKt.getSatelliteCount

class LocationGetter(private val context: Context) {
    /**
     * Lazy, so the fused client is only built once getLocationUpdates or the non-LocationManager
     * branch of getLastLocation first runs.
     */
    private val provider by lazy { LocationServices.getFusedLocationProviderClient(context) }

    // A location is stale when it is more than 5 seconds old
    private fun Location.isStale() = com.fenvolia.taskerm.util.elapsedRealtimeNanos - elapsedRealtimeNanos > 5000000000L
    /**
     * The listeners are subscribed here, when the method is called, not when the returned Single
     * is subscribed. lastLocation keeps the newest delivered fix even when the filter rejected it.
     */
    fun getCurrentLocation(filter: LocationFilter?): Single<Location> {
        val subject = SingleSubject.create<Location>()
        var lastLocation: Location? = null
        // A SingleSubject ignores any onSuccess after the first, so only the earliest matching fix
        // is returned.
        val onLocationSuccess = Consumer<Location> {
            lastLocation = it
            if (filter == null || filter.matches(it))
                subject.onSuccess(it)
        }
        val onError = Consumer<Throwable> { subject.emitError(it) }
        // With freshOnly, only the GPS listener runs and the three fused requests are skipped.
        val freshOnly = filter?.freshOnly ?: false
        val legacyUpdatesDisposable = getLegacyLocationUpdates().subscribe(onLocationSuccess, onError)
        // Each fused stream maps a result to its lastLocation, which getLocationUpdates has
        // already checked is non-null and at most five seconds old.
        val fusedHighAccuracyLocationDisposable = if (freshOnly) null else getLocationUpdates(
            LocationPriority.HighAccuracy,
            1000
        ).map(LocationResult::getLastLocation).subscribe(onLocationSuccess, onError)
        val fusedBalancedLocationDisposable = if (freshOnly) null else getLocationUpdates(
            LocationPriority.Balanced,
            1000
        ).map(LocationResult::getLastLocation).subscribe(onLocationSuccess, onError)
        val fusedLowPowerLocationDisposable = if (freshOnly) null else getLocationUpdates(
            LocationPriority.LowPower,
            1000
        ).map(LocationResult::getLastLocation).subscribe(onLocationSuccess, onError)
        // Defaults to 30 seconds when there is no filter or it sets no timeout.
        val timeoutSeconds = filter?.timeout ?: 30
        // doFinally sits before timeout, so a timeout disposes this chain and removes all four
        // registrations, just as success or an error does.
        return subject.doFinally {
            legacyUpdatesDisposable.dispose()
            fusedHighAccuracyLocationDisposable?.dispose()
            fusedBalancedLocationDisposable?.dispose()
            fusedLowPowerLocationDisposable?.dispose()
        }
            .timeout(timeoutSeconds, TimeUnit.SECONDS)
            .onErrorResumeNext {
                // Without fallbackToLast set to true, the timeout or source error passes through
                // unchanged.
                if (filter?.fallbackToLast != true) return@onErrorResumeNext Single.error(it)
                // The latest delivered fix wins. Otherwise, freshOnly chooses the LocationManager
                // GPS last-known fix instead of the fused one. Only a failure of that lookup is
                // replaced by the "no last location" error.
                lastLocation?.let { location -> Single.just(location) } ?: getLastLocation(filter?.freshOnly)
                    .onErrorResumeNext { _ -> Single.error(RuntimeException("Timed out and no last location present")) }
            }
    }

    /**
     * interval is in milliseconds, while the fastest interval is fixed at 100 ms. If location is
     * off, an error is returned at once and nothing is requested.
     */
    fun getLocationUpdates(priority: LocationPriority, interval: Long): Observable<LocationResult> {
        val isLocationOn = ContextUtils.isLocationOn(context)
        if (!isLocationOn)
            return Observable.error(RuntimeException("Location is off. Can't get location."))
        val subject = PublishSubject.create<LocationResult>()
        val request = LocationRequest().setFastestInterval(100).setInterval(interval).setPriority(priority.value)
        val callback = object : LocationCallback() {

            override fun onLocationAvailability(availability: LocationAvailability) {
                super.onLocationAvailability(availability)
            }

            override fun onLocationResult(result: LocationResult) {
                val location = result.lastLocation
                if (location != null) {
                    // Ages are in nanoseconds. A fix 5.5 s old gives 5,500,000,000 >
                    // 5,000,000,000, so it is dropped, and integer division logs it as "5
                    // seconds".
                    val age = (elapsedRealtimeNanos - location.elapsedRealtimeNanos)
                    val maxAge = 5000000000L
                    if (age > maxAge) {
                        TaskerLog.d(
                            "LocationGetter",
                            "Got a $priority update that's too old: ${age / 1000000000} seconds of age"
                        )
                    } else {
                        TaskerLog.d("LocationGetter", "Got a $priority update!")
                        subject.onNext(result)
                    }
                }
            }
        }
        TaskerLog.d(
            "LocationGetter",
            "Requesting location updates with $priority accuracy"
        )
        // Updates start here, before anyone subscribes. The PublishSubject does not replay, so
        // results that arrive before subscription are lost.
        provider.requestLocationUpdates(request, callback, locationThread.looper)
        return subject.doFinally {
            TaskerLog.d(
                "LocationGetter",
                "Stopping location updates with $priority accuracy"
            )
            // Runs on completion, error or disposal, so the fused callback never outlives the
            // stream.
            provider.removeLocationUpdates(callback)
        }
    }

    /**
     * Streams raw GPS fixes through LocationManager. If no manager is available, it fails at once.
     */
    fun getLegacyLocationUpdates(): Observable<Location> {
        val locationManager = ContextUtils.getLocationManager(context)
            ?: return Observable.error(RuntimeException("Couldn't get location manager"))
        val subject = PublishSubject.create<Location>()
        val listener = object : LocationListener {
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            // Only disabling the GPS provider ends the stream with an error. Other providers are
            // ignored.
            override fun onProviderDisabled(provider: String) {
                if (provider != LocationManager.GPS_PROVIDER) return
                subject.emitError(RuntimeException("Location was disabled ($provider)"))
            }

            override fun onLocationChanged(result: Location) {
                // Same five-second staleness limit as the fused callback.
                if (result.isStale()) TaskerLog.d("LocationGetter", "Got an old school update that's too old")
                else {
                    TaskerLog.d("LocationGetter", "Got an old school update!")
                    subject.onNext(result)
                }
            }
        }
        // minTime 0 and minDistance 0 ask for every GPS fix the provider produces.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            0,
            0f,
            listener,
            locationThread.looper
        )
        return subject.doFinally {
            TaskerLog.d("LocationGetter", "Stopping location old school updates")
            locationManager.removeUpdates(listener)
        }
    }

    /**
     * true reads LocationManager's last GPS fix and errors if there is none. false or null uses
     * the fused provider's lastLocation.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    fun getLastLocation(useLocationManager: Boolean?): Single<Location> = if (useLocationManager == true) (
        ContextUtils.getLocationManager(
            context
        )?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
    )?.let { Single.just(it) } ?: Single.error(RuntimeException("No last known GPS location"))
    else provider.lastLocation.toSingle()

    /**
     * Each null criterion is skipped. matches returns true only when every criterion that is set
     * passes.
     */
    class LocationFilter(
        private val maxAccuracy: Int? = null,
        private val speedRange: ComparisonPredicate? = null,
        private val altitudeRange: ComparisonPredicate? = null,
        private val nearLocation: NearLocation? = null,
        val timeout: Long? = null,
        val fallbackToLast: Boolean? = null,
        private val maxSpeedAccuracy: Int? = null,
        val freshOnly: Boolean? = null
    ) {
        // radius is in meters, compared with distanceTo. A point exactly radius meters away counts
        // as inside.
        class NearLocation(private val latitude: Double, private val longitude: Double, private val radius: Int) {
            fun isWithinRadius(location: Location): Boolean {
                val thisLocation = createLocation(latitude, longitude)
                return radius >= thisLocation.distanceTo(location)
            }

            companion object {
                /**
                 * "10.5,20.25,100" parses to a NearLocation. "1,2" throws. "1,2,100.5" returns
                 * null, because toIntOrNull rejects the radius.
                 */
                fun parse(string: String?): NearLocation? {
                    if (string == null) return null
                    val array = string.split(",")
                    return if (array.size != 3) throw RuntimeException("Near Location has to be 3 values: latitude,longitude,radius")
                    else array[0].toDoubleOrNull()?.let { latitude ->
                        array[1].toDoubleOrNull()?.let { longitude ->
                            array[2].toIntOrNull()?.let { radius ->
                                NearLocation(latitude, longitude, radius)
                            }
                        }
                    }
                }
            }
        }

        // The speed-accuracy calls need API 26 and are guarded by
        // SdkVersion.checks.hasSpeedAccuracy().
        @TargetApi(Build.VERSION_CODES.O)
        fun matches(location: Location): Boolean {
            // Accuracy is a radius in meters. With maxAccuracy 20, a fix reporting 25 or reporting
            // no accuracy is rejected.
            maxAccuracy?.let {
                if (!location.hasAccuracy()) return false
                if (location.accuracy > it) return false
            }
            speedRange?.let {
                if (!location.hasSpeed()) return false
                if (!it.test(location.speed)) return false
            }
            altitudeRange?.let {
                if (!location.hasAltitude()) return false
                if (!it.test(location.altitude)) return false
            }
            nearLocation?.let {
                if (!it.isWithinRadius(location)) return false
            }
            // With freshOnly, a fix needs a satellite count of at least one from
            // getSatelliteCount.
            if (freshOnly == true && getSatelliteCount(location) < 1) return false
            // When the check fails, maxSpeedAccuracy is ignored and does not reject the fix.
            if (SdkVersion.checks.hasSpeedAccuracy()) maxSpeedAccuracy?.let {
                if (!location.hasSpeedAccuracy()) return false
                if (location.speedAccuracyMetersPerSecond > it) return false
            }

            return true
        }
    }

}
