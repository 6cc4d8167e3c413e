package net.ixletro.android.taskerm;

import android.content.Context;
import android.hardware.SensorManager;

/** System services looked up by name; a missing one is logged under the caller's tag and gives null. */
public final class SystemServices {
    private SystemServices() {
    }

    public static Object getService(Context context, String name, String tag, String use) {
        Object service = context.getSystemService(name);
        if (service == null) TaskerLog.warn(tag, use + ": no system service " + name);
        return service;
    }

    public static SensorManager getSensorManager(Context context, String tag) {
        return (SensorManager) getService(context, Context.SENSOR_SERVICE, tag, "sensors");
    }
}
