/*
 * Forwards each posted notification to the helper and, when the helper's handleNotification
 * accepts it, also hands the notification's extras to handleMusicTrack; removals go straight to
 * the helper. Errors while handling a posted notification are logged instead of escaping the
 * callback. The helper is created with the service and disposed in onDestroy before the platform
 * teardown runs.
 */
package net.ixletro.android.taskerm;

import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import com.fenvolia.taskerm.helper.HelperMarker;
import com.fenvolia.taskerm.helper.NotificationListenerHelper;

/**
 * The app's notification listener: passes posted and removed notifications to its helper, which
 * publishes them, handles media notifications (music track) and media commands.
 */
public class NotificationListenerService extends android.service.notification.NotificationListenerService implements HelperMarker {
    private static final String TAG = "NLI";

    public final NotificationListenerHelper helper = new NotificationListenerHelper(this);

    @Override
    public NotificationListenerHelper getHelper() {
        return helper;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        TaskerLog.debug(TAG, "listener connected");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Throwable is caught so that a failure anywhere in the helper is only logged and the
        // listener callback returns normally.
        try {
            helper.onNotificationPosted(sbn);
            if (helper.handleNotification(sbn)) {
                Bundle extras = sbn.getNotification().extras;
                // Extras can be null, and handleMusicTrack is then skipped.
                if (extras != null) helper.handleMusicTrack(sbn, extras);
            }
        } catch (Throwable t) {
            TaskerLog.error(TAG, "error handling posted notification", t);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        helper.onNotificationRemoved(sbn);
    }

    @Override
    public void onDestroy() {
        helper.dispose2();
        super.onDestroy();
    }
}
