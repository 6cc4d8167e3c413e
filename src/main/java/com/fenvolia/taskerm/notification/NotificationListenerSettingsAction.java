/*
 * Notification action that gives CommandArgs the settings intent returned by
 * DoNotDisturbSettings.getSettingsIntent.
 */
package com.fenvolia.taskerm.notification;

import android.content.Context;

import net.ixletro.android.taskerm.DoNotDisturbSettings;

public final class NotificationListenerSettingsAction extends CommandArgs {
    public NotificationListenerSettingsAction(Context context) {
        super(context, DoNotDisturbSettings.getSettingsIntent());
    }
}
