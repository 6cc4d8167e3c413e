@file:JvmName("SettingsExtensions")

package com.fenvolia.taskerm.settings

import android.content.Context

// Kotlin views of the app settings kept in AppSettingsKt.

val Context.isNotifyErrors: Boolean get() = AppSettingsKt.isNotifyErrors(this)

/** The UI lock code, or null when the UI isn't locked. */
val Context.accessibilityCode: String? get() = AppSettingsKt.getLcD(this)

val errorPrefix: String get() = AppSettingsKt.getErrorPrefix()
