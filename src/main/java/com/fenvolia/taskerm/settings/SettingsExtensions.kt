@file:JvmName("SettingsExtensions")

package com.fenvolia.taskerm.settings

import android.content.Context

// Kotlin views of the app settings kept in AppSettingsKt.

val Context.isNotifyErrors: Boolean get() = AppSettingsKt.isNotifyErrors(this)

/** The UI lock code, or null when the UI isn't locked. */
val Context.accessibilityCode: String? get() = AppSettingsKt.getLcD(this)

val errorPrefix: String get() = AppSettingsKt.getErrorPrefix()

/** Turns the debug session flag on or off. */
fun Context.setDsd(value: Boolean) = AppSettingsKt.setDsd(this, value)

/** The port of the device's own adbd for ADB over Wi-Fi. */
fun Context.getAdbWifiPort(): Int = AppSettingsKt.getAdbWifiPort(this)
