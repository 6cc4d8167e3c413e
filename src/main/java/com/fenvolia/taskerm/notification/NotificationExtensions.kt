package com.fenvolia.taskerm.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.service.notification.StatusBarNotification

// What NotificationInfo2 asks of the system's notification service.

fun Context.getNotificationManager(): NotificationManager? = getSystemService(NotificationManager::class.java)

/** Channels exist from Oreo on. */
fun Context.supportsNotificationChannels(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

fun StatusBarNotification.cancel(context: Context) = context.getNotificationManager()?.cancel(tag, id)
