/*
 * Turns one accessibility service on or off by editing the colon-separated list of enabled
 * services held in a secure setting. enable and disable both go through setEnabled, which checks
 * isEnabled and the permission on the calling thread. In the background it then reads the list,
 * adds or removes the service's flattened component name, writes the joined list back and waits
 * for an EnableEvent or DisableEvent on the event bus. Result only says whether a write was made;
 * whether the event arrived does not change it.
 */
package com.fenvolia.taskerm.accessibility

import android.accessibilityservice.AccessibilityService
import android.content.ComponentName
import android.content.Context
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.securesettings.SecureSettingWrite
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

open class AccessibilityToggle(
    val context: Context,
    val accessibilityServiceClass: Class<out AccessibilityService>
) {
    private val resultStore = SecureAccessibilitySetting()

    /**
     * A failed read becomes an empty list; e.g. "a/.S::b/.T" gives [a/.S, b/.T], since empty
     * pieces are dropped.
     */
    private fun loadEnabledServices() =
        SecureSettingsHelper.getSettingValue(context, SecureAccessibilitySetting())
            .onErrorResumeNext { Single.just("") }
            .map { it.split(":").filter { it.isNotEmpty() }.toMutableList() }

    open val isEnabled: Boolean?
        get() {
            return false
        }

    class Result(val success: Boolean = false) {
        // Java callers pass the default mask: bit 0 set means success takes its default
        constructor(success: Boolean, mask: Int, marker: Any?) : this(if (mask and 1 != 0) false else success)
    }

    fun enable(): Single<Result> = setEnabled(true)
    fun disable(): Single<Result> = setEnabled(false)

    private fun setEnabled(enabled: Boolean): Single<Result> {
        // A null isEnabled never equals the requested state, so the request goes on to the list
        // check below.
        if (enabled == isEnabled) return Single.just(Result(false))
        if (!AccessibilityPermission.hasPermission(context)) return Single.error(
            RuntimeException("Can't change setting: no permission")
        )

        return fromCallableInBackground {
            val services = loadEnabledServices().blockingGet()
            val serviceId =
                ComponentName(context, accessibilityServiceClass).flattenToString()

            val serviceAdded = services.contains(serviceId)

            // The service is already in the wanted state, so nothing is written and success is
            // false.
            if (enabled && serviceAdded) return@fromCallableInBackground Result(false)
            if (!enabled && !serviceAdded) return@fromCallableInBackground Result(false)

            if (enabled) {
                services.add(serviceId)
            } else {
                services.remove(serviceId)
            }

            // E.g. removing b/.T from [a/.S, b/.T] writes "a/.S"; removing the only entry writes
            // an empty string.
            val servicesJoined = services.joinToString(":")

            SecureSettingsHelper.writeSetting(
                context,
                SecureSettingWrite(resultStore, servicesJoined)
            ).blockingGet()

            // Wait for the matching event, but never longer than the timeouts below
            var waitConnection: Disposable? = null
            val waitSingle = if (enabled) {
                EventBusRx.publisher
                    .filter { it is EnableEvent }
                    .replay(1)
                    .also {
                        // Connecting now makes the replay start catching the first
                        // matching event, so one posted before the wait below is not lost.
                        waitConnection = it.connect()
                    }
                    .firstOrError()

            } else {
                EventBusRx.publisher
                    .filter { it is DisableEvent }
                    .replay(1)
                    .also {
                        waitConnection = it.connect()
                    }
                    .firstOrError()
                    .timeout(1, TimeUnit.SECONDS)
            }

            // Enabling waits up to 3 s, while disabling is cut at 1 s by its inner timeout.
            // Timeouts and errors are swallowed, so success is reported either way.
            waitSingle
                .toCompletable()
                .timeout(3, TimeUnit.SECONDS)
                .onErrorComplete()
                .blockingGet()
            // Ends the replay's subscription to the bus once the wait is over.
            waitConnection?.dispose()

            return@fromCallableInBackground Result(true)
        }
    }

    class EnableEvent
    class DisableEvent
}
