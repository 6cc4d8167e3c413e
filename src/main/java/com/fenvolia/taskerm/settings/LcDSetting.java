package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key matches getLcD; unset or empty means no lock code. Change them together.
 */
public final class LcDSetting extends EditTextSetting {
    public LcDSetting(Settings context) {
        super(
                context,
                "lcD",
                null,
                R.id.settings_lock_code_label,
                R.string.settings_lock_code_label,
                R.id.settings_lock_code_edit,
                new HelpTextSetting(R.id.button_settings_lock_code_help, R.string.settings_help_lock_code)
        );
    }
}
