/*
 * Binds the use-2024-Tasker checkbox row, with its label, title and help button, to the boolean
 * preference PREF_USE_2024_TASKER.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isUse2024Tasker. Change them together.
 */
public final class Use2024TaskerSetting extends PreferenceSetting {
    public Use2024TaskerSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, then the help button with its text.
        super(
                context,
                "PREF_USE_2024_TASKER",
                false,
                R.id.settings_use_2024_tasker_label,
                R.string.settings_use_2024_tasker_label,
                R.id.settings_use_2024_tasker_checkbox,
                new HelpTextSetting(R.id.button_settings_use_2024_tasker_help, R.string.settings_help_use_2024_tasker)
        );
    }
}
