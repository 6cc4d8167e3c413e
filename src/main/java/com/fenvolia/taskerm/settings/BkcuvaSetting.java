package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isBkcuva, which the Google Drive backups pass as
 * includeVariables. Change them together.
 */
public final class BkcuvaSetting extends PreferenceSetting {
    public BkcuvaSetting(Settings context) {
        super(
                context,
                "bkcuva",
                false,
                R.id.settings_backup_user_variables_label,
                R.string.settings_backup_user_variables_label,
                R.id.settings_backup_user_variables_checkbox,
                new HelpTextSetting(R.id.button_settings_backup_user_variables_help, R.string.settings_help_backup_user_variables)
        );
    }
}
