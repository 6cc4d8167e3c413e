/*
 * Supplies the boolean half of SettingItem: the checkbox's checked state is the value, and
 * putBoolean and getBoolean store and read it under the setting's key.
 */
package com.fenvolia.taskerm.settings;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import net.ixletro.android.taskerm.Settings;

/** An on/off setting shown as a checkbox and stored as a boolean preference. */
public abstract class PreferenceSetting extends SettingItem<Boolean, CompoundButton> {
    public PreferenceSetting(Settings context, String key, boolean defaultValue, int labelViewId, int titleResId, int viewId, HelpTextSetting helpInfo) {
        super(context, key, defaultValue, labelViewId, titleResId, viewId, helpInfo);
    }

    @Override
    protected Boolean readFromView(CompoundButton view) {
        return view.isChecked();
    }

    @Override
    protected void writeValue(SharedPreferences.Editor editor, Boolean value) {
        // This only stages the value in the editor; nothing is stored until that editor is applied
        // or committed.
        editor.putBoolean(getKey(), value);
    }

    @Override
    protected void writeToView(CompoundButton view, Boolean value) {
        view.setChecked(value);
    }

    @Override
    protected Boolean readPreference(SharedPreferences preferences) {
        // An unset key gives the subclass's default, for example false for shTDnoAPr and true for
        // PREF_SHOW_LOGO.
        return preferences.getBoolean(getKey(), getDefaultValue());
    }
}
