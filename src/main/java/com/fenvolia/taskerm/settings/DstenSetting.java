/*
 * A checkbox setting with a true default, tied by resource ids to its label, title string,
 * checkbox and help button.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default true match isDsten. Change them together.
 */
public final class DstenSetting extends PreferenceSetting {
    public DstenSetting(Settings context) {
        // Arguments follow the base order: key, default, label, title, checkbox, help.
        super(
                context,
                "dsten",
                true,
                R.id.settings_dsten_label,
                R.string.settings_dsten_label,
                R.id.settings_dsten_checkbox,
                new HelpTextSetting(R.id.button_settings_dsten_help, R.string.settings_help_dsten)
        );
    }
}
