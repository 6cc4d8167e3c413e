/*
 * Notification action that hands CommandArgs a new NotificationActionShowModifyQuietModeHelp
 * generic action.
 */
package com.fenvolia.taskerm.notification;

import android.content.Context;

public final class ModifyQuietModeHelpAction extends CommandArgs {
    public ModifyQuietModeHelpAction(Context context) {
        super(context, new NotificationActionShowModifyQuietModeHelp());
    }
}
