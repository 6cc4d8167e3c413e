/*
 * Binds the shTDnoAPr checkbox row, with its label, title and help button, to the boolean
 * preference of the same key.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isShTDnoAPr. Change them together.
 */
public final class ShTDnoAPrSetting extends PreferenceSetting {
    public ShTDnoAPrSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, help button and text.
        super(
                context,
                "shTDnoAPr",
                false,
                R.id.settings_sh_td_no_apr_label,
                R.string.settings_sh_td_no_apr_label,
                R.id.settings_sh_td_no_apr_checkbox,
                new HelpTextSetting(R.id.button_settings_sh_td_no_apr_help, R.string.settings_help_sh_td_no_apr)
        );
    }
}
