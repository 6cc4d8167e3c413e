/*
 * Binds the use-Shizuku-in-run-shell checkbox row, with its label, title and help button, to the
 * boolean preference usirsbdf.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isUsirsbdf. Change them together.
 */
public final class UsirsbdfSetting extends PreferenceSetting {
    public UsirsbdfSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, then the help button with its text.
        super(
                context,
                "usirsbdf",
                false,
                R.id.settings_use_shizuku_in_run_shell_label,
                R.string.settings_use_shizuku_in_run_shell_label,
                R.id.settings_use_shizuku_in_run_shell_checkbox,
                new HelpTextSetting(R.id.button_settings_use_shizuku_in_run_shell_help, R.string.settings_help_use_shizuku_in_run_shell)
        );
    }
}
