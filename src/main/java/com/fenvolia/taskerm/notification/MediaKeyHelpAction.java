/*
 * Notification action that gives CommandArgs a new NotificationActionShowMediaKeyHelp to run.
 */
package com.fenvolia.taskerm.notification;

import android.content.Context;

public final class MediaKeyHelpAction extends CommandArgs {
    public MediaKeyHelpAction(Context context) {
        super(context, new NotificationActionShowMediaKeyHelp());
    }
}
