/*
 * Loads and saves the ThrottledNotifications map as JSON under one key in the functions
 * preferences. The last instance loaded or set is kept in a static cache, so only the first read
 * after startup touches the preferences.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.taskerm.json.GsonHolder;
import com.fenvolia.taskerm.dialog.DialogRunner;

public final class ThrottledNotificationsKt {
    private static final String TAG = "ThrottledNotifications";
    private static final String PREF_THROTTLED_NOTIFICATIONS = "throttled_notifications";
    private static ThrottledNotifications throttledNotificationsCache = null;

    public static ThrottledNotifications getThrottledNotifications(Context context) {
        // Once the cache is filled by a read or by setThrottledNotifications, the stored JSON is
        // no longer consulted.
        if (throttledNotificationsCache != null) return throttledNotificationsCache;

        SharedPreferences preferencesFunctions = FunctionBaseKt.getPreferencesFunctions(context);
        String throttledNotificationsJson = preferencesFunctions.getString(PREF_THROTTLED_NOTIFICATIONS, null);
        ThrottledNotifications throttledNotifications = throttledNotificationsJson == null ? null : GsonHolder.getGson().fromJson(throttledNotificationsJson, ThrottledNotifications.class);
        // A missing key and a stored JSON string that Gson parses to null both end here with a new
        // empty map, so callers never receive null.
        if (throttledNotifications == null) throttledNotifications = new ThrottledNotifications();
        throttledNotificationsCache = throttledNotifications;
        return throttledNotifications;
    }

    public static void setThrottledNotifications(Context context, ThrottledNotifications value) {
        throttledNotificationsCache = value;
        SharedPreferences preferencesFunctions = FunctionBaseKt.getPreferencesFunctions(context);
        // 4 is the default-argument mask for the omitted parameter
        DialogRunner.putObject(preferencesFunctions, PREF_THROTTLED_NOTIFICATIONS, value, null, 4, null);
    }
}
