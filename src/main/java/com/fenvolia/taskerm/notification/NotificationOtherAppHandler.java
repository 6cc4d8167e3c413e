package com.fenvolia.taskerm.notification;

import android.content.Context;

/** The app-wide handler for notifications of other apps, created once by TaskerApp. */
public final class NotificationOtherAppHandler {
    private final Context context;

    public NotificationOtherAppHandler(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
