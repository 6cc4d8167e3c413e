package com.fenvolia.taskerm.notification;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.taskerm.genericaction.GenericAction;

/**
 * Notification config of the help and settings handlers: opens an intent or runs a generic action
 * when tapped.
 */
public class CommandArgs extends NotificationIntentConfig {
    public CommandArgs(Context context, Intent intent) {
        super(context, intent);
    }

    public CommandArgs(Context context, GenericAction<?> action) {
        super(context, action);
    }
}
