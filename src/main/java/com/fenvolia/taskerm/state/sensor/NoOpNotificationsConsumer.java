/*
 * Singleton Function1 that accepts a list of notifications, does nothing with it, and returns
 * Unit. SleepStateBase passes it as the result handler when it subscribes to the
 * missing-permission notifications, so the list that comes back goes unused.
 */
package com.fenvolia.taskerm.state.sensor;

import android.app.Notification;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpNotificationsConsumer extends Lambda implements Function1 {
    public static final NoOpNotificationsConsumer INSTANCE;

    public final void onNotifications(List<Notification> it) {
    }

    @Override
    public Object invoke(Object it) {
        this.onNotifications((List) it);
        return Unit.INSTANCE;
    }

    NoOpNotificationsConsumer() {
        super(1);
    }

    static {
        NoOpNotificationsConsumer instance = new NoOpNotificationsConsumer();
        INSTANCE = instance;
    }
}
