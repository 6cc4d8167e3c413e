package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * TaskerLog reads "saena" with the default false; setSaena writes it. Change them together.
 */
public final class SaenaSetting extends PreferenceSetting {
    public SaenaSetting(Settings context) {
        super(
                context,
                "saena",
                false,
                R.id.settings_log_label,
                R.string.settings_log_label,
                R.id.settings_log_checkbox,
                new HelpTextSetting(R.id.button_settings_log_help, R.string.settings_help_log)
        );
    }
}
