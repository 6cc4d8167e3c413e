package com.fenvolia.taskerm.notification;

import android.content.Context;
import android.content.Intent;

/**
 * The plain tap action of a notification: opens the app's main screen.
 */
public class DefaultNotificationConfig extends NotificationIntentConfig {
    public DefaultNotificationConfig(Context context) {
        super(context, launchIntent(context));
    }

    private static Intent launchIntent(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return intent != null ? intent : new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
    }
}
