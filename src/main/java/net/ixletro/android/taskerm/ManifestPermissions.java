/*
 * Holds the permission names the app works with, and has static helpers that check the two
 * permissions granted in system settings screens (drawing overlays and changing system settings)
 * and build intents that open the related settings pages. Each helper passes straight through to
 * the Android Settings API, and several are aliases that call a sibling, so callers may use either
 * name. Nothing is cached or shared, and calls can come in any order.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Permission names the app asks for, the checks for the permissions that are granted in system
 * settings screens, and the intents that open those screens.
 */
public final class ManifestPermissions {
    /**
     * These constants also appear as entries of KNOWN_PERMS, so renaming or changing one changes
     * that array as well.
     */
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    public static final String ACCESS_BACKGROUND_LOCATION = "android.permission.ACCESS_BACKGROUND_LOCATION";
    public static final String BODY_SENSORS_BACKGROUND = "android.permission.BODY_SENSORS_BACKGROUND";
    public static final String ACTIVITY_RECOGNITION = "android.permission.ACTIVITY_RECOGNITION";

    /**
     * The runtime permissions that the app's actions and conditions can ask for.
     */
    public static final String[] KNOWN_PERMS = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            ACCESS_BACKGROUND_LOCATION,
            ACTIVITY_RECOGNITION,
            "android.permission.ANSWER_PHONE_CALLS",
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BODY_SENSORS",
            BODY_SENSORS_BACKGROUND,
            "android.permission.CALL_PHONE",
            "android.permission.CAMERA",
            "android.permission.NEARBY_WIFI_DEVICES",
            "android.permission.POST_NOTIFICATIONS",
            "android.permission.PROCESS_OUTGOING_CALLS",
            "android.permission.READ_CALENDAR",
            "android.permission.WRITE_CALENDAR",
            "android.permission.READ_CALL_LOG",
            "android.permission.WRITE_CALL_LOG",
            "android.permission.READ_CONTACTS",
            "android.permission.WRITE_CONTACTS",
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE,
            "android.permission.READ_PHONE_NUMBERS",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_SMS",
            "android.permission.RECEIVE_SMS",
            "android.permission.SEND_SMS",
            "android.permission.RECORD_AUDIO"
    };

    /**
     * Everything here is static, so the class is never instantiated.
     */
    private ManifestPermissions() {
    }

    /**
     * Asks Settings directly on each call, so a grant the user gives in the settings screen shows
     * up the next time this runs.
     */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean hasOverlayPermission(Context context) {
        // Alias of canDrawOverlays with the same result.
        return canDrawOverlays(context);
    }

    public static boolean canWriteSettings(Context context) {
        // Settings.System.canWrite reports whether this app may modify system settings.
        return Settings.System.canWrite(context);
    }

    /**
     * Whether the app may change system settings.
     */
    public static boolean isGranted(Context context) {
        // Returns exactly canWriteSettings, so it covers only the write-settings permission and
        // not the overlay one.
        return canWriteSettings(context);
    }

    private static Uri packageUri(Context context) {
        // Builds a "package:" URI from this app's package name, which makes the settings screens
        // below open this app's own page instead of a list of apps.
        return Uri.parse("package:" + context.getPackageName());
    }

    public static Intent getOverlayManagementIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri(context));
    }

    public static Intent getOverlayPermissionIntent(Context context) {
        // Alias of getOverlayManagementIntent.
        return getOverlayManagementIntent(context);
    }

    /**
     * Opens the screen where the app is allowed to change system settings.
     */
    public static Intent getManagementIntent(Context context) {
        return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri(context));
    }

    public static Intent getUsageStatsManagementIntent(Context context) {
        // No package URI is attached here, so the general usage-access screen opens.
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }

    /**
     * Opens the screen where the default digital assistant app is chosen.
     */
    public static Intent getAssistantSettingsManagementIntent() {
        return new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
    }

    public static Intent getAssistantSettingsIntent() {
        // Alias of getAssistantSettingsManagementIntent.
        return getAssistantSettingsManagementIntent();
    }
}
