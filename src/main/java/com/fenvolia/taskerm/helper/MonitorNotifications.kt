package com.fenvolia.taskerm.helper

import android.content.Context
import com.fenvolia.taskerm.notification.IconSource
import com.fenvolia.taskerm.notification.NotificationConfig
import com.fenvolia.taskerm.notification.NotificationInfo2

/** A notification of the monitor's, posted under its tag (so cancelling by tag removes it). */
fun NotificationInfo(
    context: Context,
    title: String,
    text: String,
    ongoing: Boolean,
    notificationIcon: IconSource,
    tag: String,
    optionMainIntent: NotificationConfig,
    autoCancel: Boolean
) = NotificationInfo2(
    context, title, text,
    ongoing = ongoing,
    statusBarIcon = notificationIcon,
    idString = tag,
    contentIntent = optionMainIntent,
    autoCancel = autoCancel
)
