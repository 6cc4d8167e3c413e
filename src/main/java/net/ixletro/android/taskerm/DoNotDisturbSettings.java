package net.ixletro.android.taskerm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.fenvolia.taskerm.helper.NotificationListenerHelper;
import com.fenvolia.taskerm.helper.NotificationUpdate;
import com.fenvolia.taskerm.util.TaskerApp;

import io.reactivex.Observable;

/**
 * Notification listener access, Do Not Disturb access and the interruption filter, and the
 * app's notification listener while the system has it connected.
 */
public final class DoNotDisturbSettings {
    private static volatile TaskerNotificationListener connectedListener;

    private DoNotDisturbSettings() {
    }

    /**
     * Base of the app's notification listener service: it records itself while connected.
     */
    public abstract static class TaskerNotificationListener extends android.service.notification.NotificationListenerService {
        private volatile boolean active;

        public final boolean isActive() {
            return active;
        }

        @Override
        public void onListenerConnected() {
            super.onListenerConnected();
            active = true;
            connectedListener = this;
        }

        @Override
        public void onListenerDisconnected() {
            super.onListenerDisconnected();
            active = false;
            if (connectedListener == this) connectedListener = null;
        }
    }

    /**
     * The connected notification listener, or null when the system has none connected.
     */
    public static TaskerNotificationListener getListener() {
        return connectedListener;
    }

    public static TaskerNotificationListener getDisabledNotification() {
        return connectedListener;
    }

    public static Observable<NotificationUpdate> getUpdates() {
        return NotificationListenerHelper.getDisposablesSet2();
    }

    public static Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
    }

    public static Intent getSettingsIntentDoNotDisturb() {
        return new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
    }

    /**
     * True when the user enabled this app as a notification listener.
     */
    public static boolean isNotificationAccessGranted() {
        Context context = TaskerApp.getAppContext();
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(context.getPackageName() + "/");
    }

    public static boolean isPolicyAccessGranted(Context context) {
        return context.getSystemService(NotificationManager.class).isNotificationPolicyAccessGranted();
    }

    /**
     * Do Not Disturb access, which the system also gives to an enabled notification listener.
     */
    public static boolean isAccessGranted() {
        return isPolicyAccessGranted(TaskerApp.getAppContext());
    }

    public static int getInterruptionFilter(Context context) {
        return context.getSystemService(NotificationManager.class).getCurrentInterruptionFilter();
    }

    /**
     * Needs Do Not Disturb access; without it the filter stays as it is and a warning is logged.
     */
    public static void setInterruptionFilter(Context context, int filter) {
        if (!isPolicyAccessGranted(context)) {
            TaskerLog.warn("DoNotDisturb", "can't set interruption filter " + filter + ": no Do Not Disturb access");
            return;
        }
        context.getSystemService(NotificationManager.class).setInterruptionFilter(filter);
    }
}
