/*
 * Records one status bar notification with a flag that sets a newly created notification apart
 * from other updates. @Keep stops code shrinking from removing or renaming the class.
 */
package com.fenvolia.taskerm.helper;

import android.service.notification.StatusBarNotification;

import androidx.annotation.Keep;

@Keep
public final class NotificationUpdate {
    private final boolean created;
    private final StatusBarNotification statusBarNotification;

    public NotificationUpdate(boolean created, StatusBarNotification statusBarNotification) {
        // A null notification is rejected with an exception. The flag is a primitive and needs no
        // check.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(statusBarNotification, "statusBarNotification");
        this.created = created;
        this.statusBarNotification = statusBarNotification;
    }

    public final boolean getCreated() {
        return this.created;
    }

    public final StatusBarNotification getStatusBarNotification() {
        return this.statusBarNotification;
    }
}
