/*
 * Turns a NotificationChannel into a DialogItem with no icon, labelled by the channel's name.
 */
package com.fenvolia.taskerm.dialog;

import android.app.NotificationChannel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NotificationChannelMapper extends Lambda implements Function1 {
    public static final NotificationChannelMapper INSTANCE = new NotificationChannelMapper();

    public final DialogItem toDialogItem(NotificationChannel notificationChannel) {
        Intrinsics.checkParameterIsNotNull(notificationChannel, "it");
        // getName returns a CharSequence, and toString turns it into plain text.
        return new DialogItem(notificationChannel.getName().toString(), null, false, 6, null);
    }

    NotificationChannelMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((NotificationChannel) input);
    }
}
