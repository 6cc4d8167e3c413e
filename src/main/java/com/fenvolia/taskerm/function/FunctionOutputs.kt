/*
 * Holds the result types of the functions. Each class marked TaskerOutputObject hands its results
 * out through getters marked TaskerOutputVariable, and each getter is one output variable under
 * the class's varPrefix. Some classes take their values in the constructor. Others wrap an object,
 * and their getters derive the values from it each time they are read. Classes with neither
 * annotation give no variables.
 */
package com.fenvolia.taskerm.function

import android.content.ComponentName
import android.content.Context
import android.os.PowerManager
import android.telephony.SubscriptionInfo
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

// The outputs of the functions, one class each; each getter gives one output variable.

@TaskerOutputObject(varPrefix = "aw")
class OutputADBWifi(@get:TaskerOutputVariable(name = "can_access", labelResIdName = "can_access") val canAccess: Boolean)

/**
 * A single flag, output under name is_rooted with prefix cr.
 */
@TaskerOutputObject(varPrefix = "cr")
class OutputCheckRoot(@get:TaskerOutputVariable(name = "is_rooted", labelResIdName = "is_rooted") val isRooted: Boolean)

/**
 * Four separate flags, so a task can test each Shizuku condition on its own rather than one
 * combined state.
 */
@TaskerOutputObject(varPrefix = "sz")
class OutputShizuku(
    @get:TaskerOutputVariable(name = "installed", labelResIdName = "installed") val installed: Boolean,
    @get:TaskerOutputVariable(name = "running", labelResIdName = "running") val running: Boolean,
    @get:TaskerOutputVariable(name = "has_permission", labelResIdName = "has_permission") val hasPermission: Boolean,
    @get:TaskerOutputVariable(name = "enabled", labelResIdName = "enabled") val enabled: Boolean
)

@TaskerOutputObject(varPrefix = "ct")
class OutputCheckTorch(@get:TaskerOutputVariable(name = "is_on", labelResIdName = "is_on") val isOn: Boolean)

@TaskerOutputObject(varPrefix = "fc")
class OutputFilePathToContentUri(@get:TaskerOutputVariable(name = "uri", labelResIdName = "uri") val uri: String)

@TaskerOutputObject(varPrefix = "gu")
class OutputGenerateUUID(@get:TaskerOutputVariable(name = "uuid", labelResIdName = "uuid") val uuid: String)

/**
 * Keeps the ComponentName private and splits it into two outputs, so the package and the class
 * become separate variables.
 */
@TaskerOutputObject(varPrefix = "ca")
class OutputGetCurrentAppAndActivity(private val component: ComponentName) {
    @get:TaskerOutputVariable(name = "package", labelResIdName = "package_name")
    val packageName: String get() = component.packageName

    /**
     * The component's class name, read from the ComponentName each time the getter runs.
     */
    @get:TaskerOutputVariable(name = "activity", labelResIdName = "activity")
    val activity: String get() = component.className
}

/**
 * Nullable, so a null name passes through the getter unchanged.
 */
@TaskerOutputObject(varPrefix = "dn")
class OutputGetDeviceName(@get:TaskerOutputVariable(name = "name", labelResIdName = "device_name") val name: String?)

/** Highest volume of each stream, in AudioManager's stream order of the constructor. */
@TaskerOutputObject(varPrefix = "mv")
class OutputGetMaxAudioVolumes(
    @get:TaskerOutputVariable(name = "media", labelResIdName = "media") val media: Int,
    @get:TaskerOutputVariable(name = "alarm", labelResIdName = "alarm") val alarm: Int,
    @get:TaskerOutputVariable(name = "notification", labelResIdName = "notification") val notification: Int,
    @get:TaskerOutputVariable(name = "ringer", labelResIdName = "ringer") val ringer: Int,
    @get:TaskerOutputVariable(name = "accessibility", labelResIdName = "accessibility") val accessibility: Int,
    @get:TaskerOutputVariable(name = "call", labelResIdName = "call") val call: Int,
    @get:TaskerOutputVariable(name = "system", labelResIdName = "system") val system: Int,
    @get:TaskerOutputVariable(name = "dtmf", labelResIdName = "dtmf") val dtmf: Int,
    @get:TaskerOutputVariable(name = "assistant", labelResIdName = "assistant") val assistant: Int
)

@TaskerOutputObject(varPrefix = "ma")
class OutputGetMusicActive(@get:TaskerOutputVariable(name = "active", labelResIdName = "active") val active: Boolean)

/**
 * Nullable list. Each getter calls orEmpty, so a null list gives three empty arrays instead of
 * failing. All three arrays map the same list in the same order, so index i in names, slots and
 * ids describes the same subscription. For example, two SIMs in slots 0 and 1 give slots
 * ["0","1"].
 */
@TaskerOutputObject(varPrefix = "sim")
class OutputGetSims(private val sims: List<SubscriptionInfo>?) {
    /**
     * displayName is a nullable CharSequence. A null becomes an empty string, so the array keeps
     * one entry per SIM and stays aligned with slots and ids.
     */
    @get:TaskerOutputVariable(name = "names", labelResIdName = "sim_names")
    val names: Array<String> get() = sims.orEmpty().map { it.displayName?.toString().orEmpty() }.toTypedArray()

    /**
     * The slot index is turned into a string because every array output here is Array<String>.
     */
    @get:TaskerOutputVariable(name = "slots", labelResIdName = "sim_slots")
    val slots: Array<String> get() = sims.orEmpty().map { it.simSlotIndex.toString() }.toTypedArray()

    @get:TaskerOutputVariable(name = "ids", labelResIdName = "sim_ids")
    val ids: Array<String> get() = sims.orEmpty().map { it.subscriptionId.toString() }.toTypedArray()
}

/** The device's thermal states, with PowerManager's value for each. */
enum class ThermalStatus(val intValue: Int) {
    /**
     * Each entry stores PowerManager's constant, so value can be output as the platform's number
     * while name gives the readable label.
     */
    None(PowerManager.THERMAL_STATUS_NONE),
    Light(PowerManager.THERMAL_STATUS_LIGHT),
    Moderate(PowerManager.THERMAL_STATUS_MODERATE),
    Severe(PowerManager.THERMAL_STATUS_SEVERE),
    Critical(PowerManager.THERMAL_STATUS_CRITICAL),
    Emergency(PowerManager.THERMAL_STATUS_EMERGENCY),
    Shutdown(PowerManager.THERMAL_STATUS_SHUTDOWN)
}

/**
 * The constructor parameter status shadows the property. Both property initializers read the enum
 * parameter.
 */
@TaskerOutputObject(varPrefix = "ts")
class OutputGetThermalStatus(context: Context, status: ThermalStatus) {
    /**
     * Example: ThermalStatus.Severe gives status "Severe" and value
     * PowerManager.THERMAL_STATUS_SEVERE.
     */
    @get:TaskerOutputVariable(name = "status", labelResIdName = "thermal_status")
    val status: String = status.name

    @get:TaskerOutputVariable(name = "value", labelResIdName = "thermal_status_value")
    val value: Int = status.intValue
}

/**
 * Nullable, like the device name, so a null shortcut reaches the output as is.
 */
@TaskerOutputObject(varPrefix = "sd")
class OutputShortcutDialog(@get:TaskerOutputVariable(name = "shortcut", labelResIdName = "shortcut") val shortcut: String?)

/**
 * No properties and no annotation, so this function sets no variables.
 */
class OutputStopVibrate

class OutputUninstallApp

@TaskerOutputObject(varPrefix = "rp")
class OutputUriToRealFilePath(@get:TaskerOutputVariable(name = "path", labelResIdName = "file_path") val path: String?)

/**
 * Same name and label as OutputUriToRealFilePath's path. The prefix fe versus rp keeps the two
 * variables apart.
 */
@TaskerOutputObject(varPrefix = "fe")
class OutputWaitForFileEvent(@get:TaskerOutputVariable(name = "path", labelResIdName = "file_path") val path: String)

class OutputWireGuardSetTunnel
