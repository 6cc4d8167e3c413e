/*
 * Registers an app for notification throttling by storing its package name with a seconds value in
 * the saved throttled-notifications map, then saving that map back.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import kotlin.Unit;

import java.util.Map;

import net.ixletro.android.taskerm.R;

// Raw supertype, so that the Object-typed doIt below is the override
public final class AddThrottleNotifications extends IFunctionNoOutput {
    @Override
    protected int getNameResId() {
        return R.string.throttle_notification_app;
    }

    /**
     * Reads, changes and writes back the whole map; an app already present has its seconds
     * replaced, since a map holds one value per key.
     */
    public void doIt(Context context, InputAddThrottleNotifications input) {
        int seconds = input.getSeconds();
        ThrottledNotifications throttledNotifications;
        throttledNotifications = ThrottledNotificationsKt.getThrottledNotifications(context);
        ((Map)throttledNotifications).put(input.getApp().getPackageName(), seconds);
        ThrottledNotificationsKt.setThrottledNotifications(context, throttledNotifications);
    }

    @Override
    protected Class<InputAddThrottleNotifications> getInputClass() {
        return InputAddThrottleNotifications.class;
    }

    @Override
    public Object doIt(Context context, Object input) {
        this.doIt(context, (InputAddThrottleNotifications)input);
        return Unit.INSTANCE;
    }
}
