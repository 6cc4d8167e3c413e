package com.fenvolia.taskerm.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Looks up notification channels and builds intents for their settings screens.
 */
@TargetApi(26)
public final class NotificationChannelUtils {
    private NotificationChannelUtils() {
    }

    /**
     * Null when the channel doesn't exist.
     */
    public static NotificationChannel getChannel(Context context, String channelId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        return manager == null ? null : manager.getNotificationChannel(channelId);
    }

    public static boolean isBlocked(NotificationChannel channel) {
        return channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * True when the app may post notifications and the channel (if one is named) exists and isn't
     * blocked.
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null || !manager.areNotificationsEnabled()) {
            return false;
        }
        if (channelId == null) {
            return true;
        }
        NotificationChannel channel = manager.getNotificationChannel(channelId);
        return channel != null && !isBlocked(channel);
    }

    /**
     * The settings screen of one channel of the package, or of all its notifications when the
     * channel id is null.
     */
    public static Intent getChannelSettingsIntent(String packageName, String channelId) {
        Intent intent;
        if (channelId == null) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        }
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        return intent;
    }

    /**
     * Same screen as getChannelSettingsIntent, for starting from outside an activity.
     */
    public static Intent createOpenChannelIntent(String packageName, String channelId) {
        return getChannelSettingsIntent(packageName, channelId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
