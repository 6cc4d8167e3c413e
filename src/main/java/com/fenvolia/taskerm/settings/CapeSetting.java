/*
 * A checkbox setting with a false default, bound by resource ids to its label, title string,
 * checkbox and help text.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isCape. Change them together.
 */
public final class CapeSetting extends PreferenceSetting {
    public CapeSetting(Settings context) {
        // Renaming the key would leave an already saved value unread.
        super(
                context,
                "cape",
                false,
                R.id.settings_cape_label,
                R.string.settings_cape_label,
                R.id.settings_cape_checkbox,
                new HelpTextSetting(R.id.button_settings_cape_help, R.string.settings_help_cape)
        );
    }
}
