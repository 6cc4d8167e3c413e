/*
 * A number setting typed into a text box, with 17 as its default and stored as an int under its
 * key.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default 17 match getCmdTs. Change them together.
 */
public final class CmdTsSetting extends IntEditTextSetting {
    public CmdTsSetting(Settings context) {
        // Text that isn't a whole number saves 17.
        super(
                context,
                "cmdTs",
                17,
                R.id.settings_cmd_ts_label,
                R.string.settings_cmd_ts_label,
                R.id.settings_cmd_ts_edit,
                new HelpTextSetting(R.id.button_settings_cmd_ts_help, R.string.settings_help_cmd_ts)
        );
    }
}
