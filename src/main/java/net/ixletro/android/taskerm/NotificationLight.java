package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;

/**
 * The device's notification light (LED): whether it has one that apps may drive, as the
 * platform's config_intrusiveNotificationLed says.
 */
public final class NotificationLight {
    private final boolean supported;

    private NotificationLight(boolean supported) {
        this.supported = supported;
    }

    public static NotificationLight get(Context context) {
        Resources system = Resources.getSystem();
        int id = system.getIdentifier("config_intrusiveNotificationLed", "bool", "android");
        return new NotificationLight(id != 0 && system.getBoolean(id));
    }

    public boolean isSupported() {
        return supported;
    }
}
