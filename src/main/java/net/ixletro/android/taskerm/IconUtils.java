package net.ixletro.android.taskerm;

import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogRunner;

/** The status bar icon that the user picked in the settings, stored as a drawable's name. */
public final class IconUtils {
    public static final String KEY_STATUS_BAR_ICON = "sbIcon";

    private IconUtils() {
    }

    /** The name of the picked icon, or null if none was picked. */
    public static String getStatusBarIconName(Context context) {
        return DialogRunner.getPreferencesSettings(context).getString(KEY_STATUS_BAR_ICON, null);
    }

    /** The picked icon's drawable, or the app's icon if the name no longer names one. */
    public static int getStatusBarIcon(Context context) {
        String name = getStatusBarIconName(context);
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id != 0 ? id : context.getApplicationInfo().icon;
    }
}
