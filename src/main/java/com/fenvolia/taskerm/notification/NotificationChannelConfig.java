package com.fenvolia.taskerm.notification;

import android.content.Context;

/**
 * Tapping the notification opens the system settings of its channel, so the user can turn the
 * channel off.
 */
public class NotificationChannelConfig extends NotificationIntentConfig {
    public NotificationChannelConfig(Context context, String channelId) {
        super(context, NotificationChannelUtils.createOpenChannelIntent(context.getPackageName(), channelId));
    }
}
