package net.ixletro.android.taskerm;

import android.content.Context;

/** Looks up a system service by name, logging under the caller's tag when the device has none. */
public final class SystemServiceHelper {
    private SystemServiceHelper() {
    }

    /** The service, or null (logged as "caller: no service name") when it isn't there. */
    public static Object get(Context context, String name, String tag, String caller) {
        Object service = context.getSystemService(name);
        if (service == null) {
            TaskerLog.warn(tag, caller + ": no service " + name);
        }
        return service;
    }
}
