/*
 * Supplies the string conversions the base setting row needs: reading and writing the text box,
 * and putting and getting the value under the row's key.
 */
package com.fenvolia.taskerm.settings;

import android.content.SharedPreferences;
import android.widget.EditText;

import net.ixletro.android.taskerm.Settings;

/** A setting typed into a text box and stored as a string preference. */
public abstract class EditTextSetting extends SettingItem<String, EditText> {
    public EditTextSetting(Settings context, String key, String defaultValue, int labelViewId, int titleResId, int viewId, HelpTextSetting helpInfo) {
        super(context, key, defaultValue, labelViewId, titleResId, viewId, helpInfo);
    }

    @Override
    protected String readFromView(EditText view) {
        // Text is kept untrimmed; an empty box gives an empty string, not the default.
        return view.getText().toString();
    }

    @Override
    protected void writeValue(SharedPreferences.Editor editor, String value) {
        editor.putString(getKey(), value);
    }

    @Override
    protected void writeToView(EditText view, String value) {
        view.setText(value);
    }

    @Override
    protected String readPreference(SharedPreferences preferences) {
        // When the key was never saved the default comes back, which may be null.
        return preferences.getString(getKey(), getDefaultValue());
    }
}
