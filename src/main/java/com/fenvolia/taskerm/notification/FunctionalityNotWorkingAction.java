/*
 * Notification action that shows a message titled "Functionality Not Working", adding a blank line
 * and a thank-you line after the caller's explanation.
 */
package com.fenvolia.taskerm.notification;

import android.content.Context;

public final class FunctionalityNotWorkingAction extends MessageNotificationAction {
    public FunctionalityNotWorkingAction(Context context, String explanation) {
        super(context, "Functionality Not Working", explanation + "\n\nThanks in advance!");
    }
}
