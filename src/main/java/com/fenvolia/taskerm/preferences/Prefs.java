package com.fenvolia.taskerm.preferences;

import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.util.LiteralTextSource;

/** Boolean flags in the app's state preferences, keyed by a text source's value. */
public final class Prefs {
    private Prefs() {
    }

    public static boolean getBoolean(Context context, LiteralTextSource key) {
        return DialogRunner.getPreferencesState(context).getBoolean(key.getValue(), false);
    }

    public static void setTrue(Context context, LiteralTextSource key) {
        DialogRunner.getPreferencesState(context).edit().putBoolean(key.getValue(), true).apply();
    }
}
