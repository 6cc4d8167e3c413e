/*
 * Stores a per-key smart-search flag in its own private SharedPreferences file, reading and
 * writing through DialogRunner. Enabling writes TRUE, and disabling passes null instead of false.
 * A key that was never set reads as false because of the read default.
 */
package com.fenvolia.taskerm.structuredoutput;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.taskerm.dialog.DialogRunner;

public final class JsonSmartSearchPrefs {
    public static final JsonSmartSearchPrefs INSTANCE = new JsonSmartSearchPrefs();

    private JsonSmartSearchPrefs() {
    }

    private final SharedPreferences getPreferences(Context context) {
        // This file is separate from the structure-type file, so the same
        // key can exist in both.
        return context.getSharedPreferences("GlobalJSONSmartSearchEnabled", Context.MODE_PRIVATE);
    }

    public final void setSmartSearchEnabled(Context context, String key, boolean enabled) {
        // Only true is stored as a value; false becomes null before it reaches DialogRunner.
        Boolean value = enabled ? Boolean.TRUE : null;
        SharedPreferences preferences = getPreferences(context);
        DialogRunner.setBoolean(context, key, value, preferences);
    }

    public final boolean isSmartSearchEnabled(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        // Defaults to false, so a missing key reads as disabled.
        return DialogRunner.getBoolean(context, key, false, preferences);
    }
}
