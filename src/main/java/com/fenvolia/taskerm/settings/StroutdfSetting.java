/*
 * Binds the structure-output-by-default checkbox row, with its label, title and help button, to
 * the boolean preference stroutdf.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default true match isStroutdf. Change them together.
 */
public final class StroutdfSetting extends PreferenceSetting {
    public StroutdfSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, then the help button with its text.
        super(
                context,
                "stroutdf",
                true,
                R.id.settings_structure_output_by_default_label,
                R.string.settings_structure_output_by_default_label,
                R.id.settings_structure_output_by_default_checkbox,
                new HelpTextSetting(R.id.button_settings_structure_output_by_default_help, R.string.settings_help_structure_output_by_default)
        );
    }
}
