package com.fenvolia.taskerm.notification;

import android.app.PendingIntent;

/**
 * What happens when a notification, or one of its buttons, is tapped.
 */
public abstract class NotificationConfig {
    public abstract PendingIntent getPendingIntent();
}
