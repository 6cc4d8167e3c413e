package com.fenvolia.taskerm.helper

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.call.IncomingPhoneStateHandler
import com.fenvolia.taskerm.event.EventWithVars
import com.fenvolia.taskerm.media.VolumeKey
import com.fenvolia.taskerm.media.VolumeKeyPress
import com.fenvolia.taskerm.securesettings.CustomSettingListener
import com.fenvolia.taskerm.securesettings.SecureSettingChange
import com.fenvolia.taskerm.securesettings.SettingsKey
import com.fenvolia.taskerm.util.HandlerThreadHolder
import io.reactivex.Observable
import net.ixletro.android.taskerm.ArgsTaskerContext
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.ReceiverDynamic
import net.ixletro.android.taskerm.ReceiverDynamicUser

// What the monitor and its helper post on the event bus, and the names its helper reads from the
// classes it works with.

/** Posted once the monitor has started and read its profiles. */
class MonitorStartedEvent

/** Asks the monitor to refresh its notification. */
class UpdateMonitorNotification

/** A local variable got a new value (null when cleared). */
class UpdatedLocalVariable(val name: String, val value: String?)

/** Posted when the monitor's helper is destroyed. */
class MonitorHelperDestroyed

/** The code of the Custom Setting state and event. */
const val CUSTOM_SETTING_CODE = 186

val ArgsTaskerContext.isCustomSetting: Boolean get() = code == CUSTOM_SETTING_CODE

val ProjectData.profileIds: List<Int> get() = profiles.map { it.id }

val ReceiverDynamic.profileId: Int get() = profile?.id ?: -1

/** A user receiver is registered for the one action its label holds. */
val ReceiverDynamicUser.action: String get() = label

val EventWithVars.extras: Bundle? get() = vars

val VolumeKeyPress.key: VolumeKey get() = volumeKey

val VolumeKeyPress.count: Int get() = pressCount

fun IncomingPhoneStateHandler.observe(
    context: Context,
    holder: HandlerThreadHolder,
    subscribe: (Observable<*>) -> Unit
): Observable<IncomingPhoneStateHandler.PhoneState> = observePhoneState(context, holder.thread) { subscribe(it); Unit }

fun IncomingPhoneStateHandler.handle(eventAction: String, bundle: Bundle?): Boolean = handleEvent(eventAction, bundle)

val IncomingPhoneStateHandler.PhoneState.eventCode: Int? get() = callState

val IncomingPhoneStateHandler.PhoneState.number: String? get() = incomingNumber

fun CustomSettingListener.clear() = removeAllListeners()

fun CustomSettingListener.hasListeners(): Boolean = hasListeners

val CustomSettingListener.count: Int get() = listenerCount

fun CustomSettingListener.start(callback: (SecureSettingChange) -> Unit, errorHandler: (Throwable) -> Unit) =
    subscribe(callback, errorHandler)

fun CustomSettingListener.add(setting: SettingsKey, profileId: Int, originalName: String) =
    addListener(setting, profileId, originalName)

/** A silent change only refreshes: it updates no profile. */
val SecureSettingChange.isSilent: Boolean get() = refreshOnly

/** The profile's states with that code. */
fun net.ixletro.android.taskerm.Profile.getStateContexts(code: Int): List<net.ixletro.android.taskerm.State> =
    states.filter { it.code == code }
