@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.net.ConnectivityManager
import android.os.Build
import android.os.UserHandle
import android.telephony.TelephonyManager
import android.widget.Toast
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.StateTaskerContext

// Context shorthands: the app's name and icon, system services, clipboard, toasts, sensors.

val Context.appName: String get() = ContextUtils.getAppName(this)

fun Context.appName(): String = ContextUtils.getAppName(this)

val Context.appLabel: String get() = ContextUtils.getAppName(this)

val Context.appIconResId: Int get() = applicationInfo.icon

fun Context.appIcon(): Int = applicationInfo.icon

/** The device, its Android version and this app's version, for reports. */
val Context.deviceInfo: String
    get() {
        val version = tryOrNull { packageManager.getPackageInfo(packageName, 0).versionName }
        return "Device: ${Build.MANUFACTURER} ${Build.MODEL}\nAndroid: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n$appName: $version"
    }

fun Context.deviceInfo(): String = deviceInfo

fun Context.openUrl(url: String) = ContextUtils.openUrl(this, url)

fun Context.toClipboard(text: String?) = ContextUtils.copyToClipboard(this, text)

fun String.toast(context: Context) {
    Toast.makeText(context, this, Toast.LENGTH_LONG).show()
}

val Context.activityManager: ActivityManager? get() = getSystemService(ActivityManager::class.java)

/** Whether the app holds the privileged permission to force-stop other apps (a system/privileged install). */
val Context.canUsePrivileged: Boolean
    get() = checkSelfPermission("android.permission.FORCE_STOP_PACKAGES") == PackageManager.PERMISSION_GRANTED

val Context.telephonyManager: TelephonyManager? get() = getSystemService(TelephonyManager::class.java)

val Context.connectivityManager: ConnectivityManager? get() = getSystemService(ConnectivityManager::class.java)

fun Context.canWriteSecureSettings(): Boolean = ContextUtils.canWriteSecureSettings(this)

val Context.canPostNotifications: Boolean
    get() = Build.VERSION.SDK_INT < 33 || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

fun getComponentName(resolveInfo: ResolveInfo): ComponentName {
    val info = resolveInfo.serviceInfo ?: resolveInfo.activityInfo
    return ComponentName(info.packageName, info.name)
}

/** The same components with their class names in short form (".Name" inside their own package). */
fun shortenClassNames(components: List<ComponentName>): List<ComponentName> =
    components.map { ComponentName(it.packageName, it.shortClassName) }

fun getUserId(userHandle: UserHandle): Int? = tryOrNull { UserHandle::class.java.getMethod("getIdentifier").invoke(userHandle) as Int }

fun Context.getSensor(type: Int): Sensor? = getSystemService(SensorManager::class.java)?.getDefaultSensor(type)

fun isOnChangeSensor(sensor: Sensor): Boolean = sensor.reportingMode == Sensor.REPORTING_MODE_ON_CHANGE

fun Sensor.isTriggerSensor(): Boolean = reportingMode == Sensor.REPORTING_MODE_ONE_SHOT

/** How the sensor reports its values, as text. */
fun getSensorMode(sensor: Sensor, context: Context): String = context.getString(
    when (sensor.reportingMode) {
        Sensor.REPORTING_MODE_CONTINUOUS -> R.string.sensor_mode_continuous
        Sensor.REPORTING_MODE_ON_CHANGE -> R.string.sensor_mode_on_change
        Sensor.REPORTING_MODE_ONE_SHOT -> R.string.sensor_mode_one_shot
        else -> R.string.sensor_mode_special
    }
)

/**
 * Sets data on the intent and, when pinToHandler is true, pins the intent to the app that opens
 * data by default (for a market link, the store app), so no chooser comes up. The package stays
 * unset when no single app handles data.
 */
fun Intent.setIntentData(context: Context, data: Uri, pinToHandler: Boolean) {
    setData(data)
    if (!pinToHandler) return
    val handler = context.packageManager.resolveActivity(this, PackageManager.MATCH_DEFAULT_ONLY)?.activityInfo?.packageName
    if (handler != null && handler != "android") setPackage(handler)
}

/** The component of the activity that last came to the foreground, or null without usage access. */
fun Context.getForegroundComponent(): ComponentName? = ContextUtils.getCurrentComponent(this)

/** Stores the outputs of value on this state under name (the monitor's name), as StateMonitor.applyState does. */
fun StateTaskerContext.setOutputVariables(context: Context, name: String, value: Any) {
    setOutputs(name, OutputWriter().apply { add(context, value) })
}

/**
 * Starts this intent for result, with an optional reminder dialog before it (shown only when both
 * resource ids are set) and an optional timeout. Yields the result intent, or fails when the
 * activity gave none.
 */
fun Intent.startActivityForResult(
    context: Context,
    dialogTitleResId: Int? = null,
    dialogTextResId: Int? = null,
    timeoutMs: Long? = null
): io.reactivex.Single<Intent> =
    com.fenvolia.taskerm.genericaction.GenericActionActivityForResultForIntent(this, dialogTitleResId, dialogTextResId, timeoutMs)
        .run(context)
        .flatMap { with(ResourceStringsHelpers.ActivityResultIntentMapper) { it.toIntentSingle() } }
