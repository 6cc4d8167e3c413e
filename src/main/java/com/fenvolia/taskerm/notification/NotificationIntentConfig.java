package com.fenvolia.taskerm.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.taskerm.genericaction.GenericAction;

import java.util.Objects;

/**
 * Opens an intent, or runs a generic action, when the notification or button is tapped. The
 * label names the button when the config is used as one.
 */
public class NotificationIntentConfig extends NotificationConfig {
    private final Context context;
    private final Intent intent;
    private final Class<?> runnerClass;
    private final String label;
    private final Integer iconResId;
    private final Integer requestCode;
    private final Integer flags;

    private NotificationIntentConfig(Context context, Intent intent, Class<?> runnerClass, String label, Integer iconResId, Integer requestCode, Integer flags) {
        this.context = context;
        this.intent = intent;
        this.runnerClass = runnerClass;
        this.label = label;
        this.iconResId = iconResId;
        this.requestCode = requestCode;
        this.flags = flags;
    }

    public NotificationIntentConfig(Context context, Intent intent, String label, Integer iconResId, Integer requestCode, Integer flags) {
        this(context, intent, Activity.class, label, iconResId, requestCode, flags);
    }

    // Kotlin default-argument bridge: bit i of mask set means argument i takes its default (null)
    public NotificationIntentConfig(Context context, Intent intent, String label, Integer iconResId, Integer requestCode, Integer flags, int mask, Object marker) {
        this(context, intent, (mask & 4) != 0 ? null : label, (mask & 8) != 0 ? null : iconResId,
                (mask & 16) != 0 ? null : requestCode, (mask & 32) != 0 ? null : flags);
    }

    public NotificationIntentConfig(Context context, Intent intent) {
        this(context, intent, null, null, null, null);
    }

    public NotificationIntentConfig(Context context, GenericAction<?> action, String label, Integer iconResId) {
        this(context, action.getStartIntent(context), action.getRunnerClass(), label, iconResId, null, null);
    }

    public NotificationIntentConfig(Context context, GenericAction<?> action, String label) {
        this(context, action, label, null);
    }

    public NotificationIntentConfig(Context context, GenericAction<?> action) {
        this(context, action, null);
    }

    public final String getLabel() {
        return label;
    }

    public final Integer getIconResId() {
        return iconResId;
    }

    /**
     * Started as a service or broadcast when the runner is one, as an activity otherwise. Without a
     * request code, one is derived from the intent and its extras, so configs for different
     * actions don't replace each other's PendingIntent.
     */
    @Override
    public PendingIntent getPendingIntent() {
        int code = requestCode != null ? requestCode : 31 * intent.toUri(0).hashCode() + extrasHash();
        int pendingFlags = flags != null ? flags : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        if (Service.class.isAssignableFrom(runnerClass)) {
            return PendingIntent.getService(context, code, intent, pendingFlags);
        }
        if (BroadcastReceiver.class.isAssignableFrom(runnerClass)) {
            return PendingIntent.getBroadcast(context, code, intent, pendingFlags);
        }
        return PendingIntent.getActivity(context, code, new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), pendingFlags);
    }

    private int extrasHash() {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return 0;
        }
        int hash = 0;
        for (String key : extras.keySet()) {
            hash += Objects.hashCode(key) ^ Objects.hashCode(extras.get(key));
        }
        return hash;
    }
}
