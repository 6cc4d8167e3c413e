package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key matches setNfcDa; unset, it reads as false. Change them together.
 */
public final class NfcDaSetting extends PreferenceSetting {
    public NfcDaSetting(Settings context) {
        super(
                context,
                "nfcda",
                false,
                R.id.settings_nfcda_label,
                R.string.settings_nfcda_label,
                R.id.settings_nfcda_checkbox,
                new HelpTextSetting(R.id.button_settings_nfcda_help, R.string.settings_help_nfcda)
        );
    }
}
