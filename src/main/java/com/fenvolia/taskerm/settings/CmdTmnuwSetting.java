/*
 * A checkbox setting, false by default, tied by resource ids to its label, title, checkbox and
 * help button.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isCmdTmnuw. Change them together.
 */
public final class CmdTmnuwSetting extends PreferenceSetting {
    public CmdTmnuwSetting(Settings context) {
        // The label and checkbox ids name views; the string ids give the title and help text.
        super(
                context,
                "cmdTmnuw",
                false,
                R.id.settings_cmd_tmnuw_label,
                R.string.settings_cmd_tmnuw_label,
                R.id.settings_cmd_tmnuw_checkbox,
                new HelpTextSetting(R.id.button_settings_cmd_tmnuw_help, R.string.settings_help_cmd_tmnuw)
        );
    }
}
