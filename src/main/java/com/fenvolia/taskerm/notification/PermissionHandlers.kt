/*
 * Every class here only picks a generic action or an intent and hands it to
 * NotificationIntentConfig, whose getPendingIntent does the work when the notification is built.
 * The action's runner class decides whether the PendingIntent starts a service, a broadcast or an
 * activity. Without a request code, one is hashed from the intent's URI and extras. Handlers whose
 * intents differ therefore get separate PendingIntents, while equal intents share one.
 */
package com.fenvolia.taskerm.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestAccessibilityAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestAppUsageStatsAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestCallScreeningAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDeviceAdmin
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDigitalAssistantPermission
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDoNotDisturbAccess
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestDrawOverlayPermissions
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestNormalPermissions
import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestRoot
import com.fenvolia.taskerm.genericaction.GenericActionActivityScheduleExactAlarm
import com.fenvolia.taskerm.util.PermissionRequester

// What tapping a missing-permission notification does: each handler starts the screen or help
// that grants its permission.

class NormalPermissionHandler(context: Context, requester: PermissionRequester) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestNormalPermissions(requester, 1))

class AccessibilityPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestAccessibilityAccess())

/**
 * Builds the same action as DrawOverlayPermissionHandler below; when both yield equal start
 * intents they derive the same request code, and with FLAG_UPDATE_CURRENT the later one updates
 * the shared PendingIntent.
 */
class OverlayPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestDrawOverlayPermissions())

class DrawOverlayPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestDrawOverlayPermissions())

/**
 * Whether tapping starts an activity, a service or a broadcast follows the runner class of the
 * action passed here, not this class.
 */
class SecureSettingsPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, NotificationActionShowSecureSettingsHelp())

/**
 * The only handler built from a plain intent: its runner class is Activity, so it is started as an
 * activity with FLAG_ACTIVITY_NEW_TASK added, and the package: URI makes the write-settings screen
 * open for this app.
 */
class WriteSettingsPermissionHandler(context: Context) :
    ActivityNotificationConfig(context, Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName)))

class VolumeKeyPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, NotificationActionShowVolumeKeyHelp())

class DumpPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, NotificationActionShowDumpHelp())

class ReadLogsPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, NotificationActionShowReadLogsHelp())

class AdbWifiPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, NotificationActionShowAdbWifiHelp())

class DeviceOwnerPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionShowDeviceOwnerHelp())

class ShizukuPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionRequestShizukuPermission())

class DigitalAssistantPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestDigitalAssistantPermission())

class DoNotDisturbPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestDoNotDisturbAccess())

class DeviceAdminPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestDeviceAdmin())

class ExactAlarmPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityScheduleExactAlarm())

class RootPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestRoot())

class AppUsageStatsPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestAppUsageStatsAccess())

/**
 * Like the other handlers here, it carries no label or icon, so NotificationIntentConfig keeps
 * both null; a NotificationButtonForConfig built from it would get the default icon and an empty
 * label.
 */
class CallScreeningPermissionHandler(context: Context) :
    GenericActionNotificationConfig(context, GenericActionActivityRequestCallScreeningAccess())
