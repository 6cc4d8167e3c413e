/*
 * Binds the uathusap checkbox row, with its label, title and help button, to the boolean
 * preference of the same key.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default true match isUathusap. Change them together.
 */
public final class UathusapSetting extends PreferenceSetting {
    public UathusapSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, help button and text.
        super(
                context,
                "uathusap",
                true,
                R.id.settings_uathusap_label,
                R.string.settings_uathusap_label,
                R.id.settings_uathusap_checkbox,
                new HelpTextSetting(R.id.button_settings_uathusap_help, R.string.settings_help_uathusap)
        );
    }
}
