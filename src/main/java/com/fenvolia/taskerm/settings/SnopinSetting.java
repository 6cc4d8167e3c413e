/*
 * Binds the snopin checkbox row, with its label, title and help button, to the boolean preference
 * of the same key.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default true match isSnopin. Change them together.
 */
public final class SnopinSetting extends PreferenceSetting {
    public SnopinSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, help button and text.
        super(
                context,
                "snopin",
                true,
                R.id.settings_snopin_label,
                R.string.settings_snopin_label,
                R.id.settings_snopin_checkbox,
                new HelpTextSetting(R.id.button_settings_snopin_help, R.string.settings_help_snopin)
        );
    }
}
