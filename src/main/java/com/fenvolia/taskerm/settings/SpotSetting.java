package com.fenvolia.taskerm.settings;

import android.content.SharedPreferences;

import com.fenvolia.taskerm.dialog.DialogRunner;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default 0 match getSpt, which reads the state preferences, so this setting reads
 * and writes those. Change them together.
 */
public final class SpotSetting extends IntEditTextSetting {
    public SpotSetting(Settings context) {
        super(
                context,
                "spt",
                0,
                R.id.settings_spt_label,
                R.string.settings_spt_label,
                R.id.settings_spt_edit,
                new HelpTextSetting(R.id.button_settings_spt_help, R.string.settings_help_spt)
        );
    }

    @Override
    protected Integer readPreference(SharedPreferences preferences) {
        return super.readPreference(DialogRunner.getPreferencesState(getContext()));
    }

    @Override
    protected void writeValue(SharedPreferences.Editor editor, Integer value) {
        DialogRunner.getPreferencesState(getContext()).edit().putInt(getKey(), value).apply();
    }
}
