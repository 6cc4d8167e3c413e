package com.fenvolia.taskerm.util

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.fenvolia.taskerm.dialog.DialogRunner
import net.ixletro.android.taskerm.R

// What PermissionRequester and ErrorReporter ask of strings and contexts: texts, permission
// labels, and the grant states that no runtime permission check covers.

/** The string resource with its format arguments filled in. */
fun stringOf(resId: Int, context: Context, vararg args: Any?): String = context.getString(resId, *args)

/** The permission's label as the user reads it, e.g. "Write settings". */
fun String.getPermissionDisplayName(context: Context): String = PermissionHelper.getPermissionDisplayName(this, context)

/** Labels joined for one line of text, e.g. "Camera, Location". */
fun joinToDisplayString(labels: List<String>): String = labels.joinToString(", ")

/**
 * True when the user chose "don't remind me again" in the missing-permission dialog that names
 * this label (PermissionHelper asks with that dialog, which remembers its text).
 */
fun String.isReminderDisabled(context: Context): Boolean =
    DialogRunner.getPreferencesState(context).getBoolean(stringOf(R.string.dc_missing_permissions, context, context.appName, this), false)

/** The icon that the app's notifications show. */
val Context.iconId: Int get() = ContextUtils.getNotificationIcon(this)

val Context.isDeviceOwner: Boolean
    get() = getSystemService(DevicePolicyManager::class.java)?.isDeviceOwnerApp(packageName) ?: false

/** Before S exact alarms need no grant. */
val Context.canScheduleExactAlarms: Boolean
    get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || getSystemService(AlarmManager::class.java)?.canScheduleExactAlarms() ?: false

/** Whether the app holds the call screening role (Android 10 and later). */
val Context.isCallScreeningEnabled: Boolean
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextUtils.hasCallScreeningRole(this)

fun Context.isPermissionGranted(permission: String): Boolean =
    checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

/** No error reports while the UI is being driven by an automated exerciser (monkey). */
val Context.shouldSkipReport: Boolean get() = ActivityManager.isUserAMonkey()
