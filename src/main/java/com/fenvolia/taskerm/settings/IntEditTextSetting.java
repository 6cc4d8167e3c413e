/*
 * Converts between the text box, whose text is parsed as a whole number, and an int preference
 * under the row's key, filling in the default where parsing fails or nothing is stored.
 */
package com.fenvolia.taskerm.settings;

import android.content.SharedPreferences;
import android.widget.EditText;

import kotlin.text.StringsKt;

import net.ixletro.android.taskerm.Settings;

/**
 * A whole number typed into a text box and stored as an int preference. Text that isn't a whole
 * number saves the default.
 */
public abstract class IntEditTextSetting extends SettingItem<Integer, EditText> {
    public IntEditTextSetting(Settings context, String key, int defaultValue, int labelViewId, int titleResId, int viewId, HelpTextSetting helpInfo) {
        super(context, key, defaultValue, labelViewId, titleResId, viewId, helpInfo);
    }

    @Override
    protected Integer readFromView(EditText view) {
        // Surrounding spaces are trimmed first: " 42 " gives 42, while "4.5", "" or "3000000000",
        // past the int range, give null.
        Integer value = StringsKt.toIntOrNull(view.getText().toString().trim());
        // Null falls back to the default, which the constructor takes as an int, so this never
        // returns null.
        return value != null ? value : getDefaultValue();
    }

    @Override
    protected void writeValue(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(getKey(), value);
    }

    @Override
    protected void writeToView(EditText view, Integer value) {
        view.setText(String.valueOf(value));
    }

    @Override
    protected Integer readPreference(SharedPreferences preferences) {
        return preferences.getInt(getKey(), getDefaultValue());
    }
}
