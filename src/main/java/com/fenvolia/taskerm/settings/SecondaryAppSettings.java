package com.fenvolia.taskerm.settings;

import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogRunner;

/** The stored state of the secondary app (the second launcher entry, ActivitySecondaryApp). */
public final class SecondaryAppSettings {
    private SecondaryAppSettings() {
    }

    public static void setEnabled(Context context, boolean enabled) {
        DialogRunner.putValue(context, "PREF_SECONDARY_APP_ENABLED", Boolean.valueOf(enabled), DialogRunner.getPreferencesSettings(context));
    }
}
