/*
 * Binds the "PREF_ASK_FOR_PERMISSIONS_ON_APP_EXIT" key, default true, to the Settings views named
 * by these ids, with a help entry. AppSettingsKt.isAskForPermissionsOnAppExit reads the same key
 * and default, so both must change together.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

public final class AskPermissionsOnExitSetting extends PreferenceSetting {
    public AskPermissionsOnExitSetting(Settings context) {
        super(
                context,
                "PREF_ASK_FOR_PERMISSIONS_ON_APP_EXIT",
                true,
                R.id.settings_ask_for_permission_on_app_exit_id,
                R.string.settings_ask_for_permission_on_app_exit_label,
                R.id.settings_ask_for_permission_on_app_exit_checkbox,
                new HelpTextSetting(R.id.settings_ask_for_permission_on_app_exit_help_id, R.string.settings_ask_for_permission_on_app_exit_help)
        );
    }
}
