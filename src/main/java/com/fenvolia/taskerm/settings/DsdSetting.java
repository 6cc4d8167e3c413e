package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * TaskerLog reads "dsd" with the default false; setDsd writes it. Change them together.
 */
public final class DsdSetting extends PreferenceSetting {
    public DsdSetting(Settings context) {
        super(
                context,
                "dsd",
                false,
                R.id.settings_debug_session_label,
                R.string.settings_debug_session_label,
                R.id.settings_debug_session_checkbox,
                new HelpTextSetting(R.id.button_settings_debug_session_help, R.string.settings_help_debug_session)
        );
    }
}
