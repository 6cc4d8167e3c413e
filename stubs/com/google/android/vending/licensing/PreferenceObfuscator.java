// Stand-in for the licence-verification library (not served): PreferenceObfuscator, keeps
// SharedPreferences values obfuscated.
package com.google.android.vending.licensing;

import android.content.SharedPreferences;

public class PreferenceObfuscator {
    private final SharedPreferences preferences;
    private final Obfuscator obfuscator;
    private SharedPreferences.Editor editor;

    public PreferenceObfuscator(SharedPreferences preferences, Obfuscator obfuscator) {
        this.preferences = preferences;
        this.obfuscator = obfuscator;
    }

    public void putString(String key, String value) {
        if (editor == null) editor = preferences.edit();
        editor.putString(key, obfuscator.obfuscate(value, key));
    }

    // A value that doesn't unobfuscate counts as absent.
    public String getString(String key, String defValue) {
        String value = preferences.getString(key, null);
        if (value == null) return defValue;
        try {
            return obfuscator.unobfuscate(value, key);
        } catch (ValidationException e) {
            // Unlike the library, which logs a warning on a failed read, this stub returns the
            // default silently.
            return defValue;
        }
    }

    public void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }
}
