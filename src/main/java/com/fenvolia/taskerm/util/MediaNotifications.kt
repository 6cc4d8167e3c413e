package com.fenvolia.taskerm.util

import android.app.Notification
import android.service.notification.StatusBarNotification

/** Whether the notification carries a media session, as players' notifications do. */
fun isMusicNotification(sbn: StatusBarNotification): Boolean = sbn.notification.extras.containsKey(Notification.EXTRA_MEDIA_SESSION)
