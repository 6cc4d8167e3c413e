package com.fenvolia.taskerm.settings

import android.content.ComponentName
import android.content.Context
import com.fenvolia.taskerm.dialog.DialogRunner

/** The third-party accessibility services the user wants kept enabled. */
fun getThirdPartyAccessibilityServices(context: Context): List<ComponentName> =
    AppSettingsKt.getAccessibilityServices(context)

/** Whether to show a notification while the app is disabled (on by default). */
fun shouldShowDisabledNotification(context: Context): Boolean =
    DialogRunner.getBoolean(context, "PREF_SHOW_DISABLED_NOTIFICATION", true, DialogRunner.getPreferencesSettings(context))
