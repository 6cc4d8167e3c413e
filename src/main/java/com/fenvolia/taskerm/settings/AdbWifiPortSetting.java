/*
 * Declares the Settings text-field item for the "adbwp" key, with the stored string defaulting to
 * "5555". AppSettingsKt.getAdbWifiPort parses this key back into an int.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

public final class AdbWifiPortSetting extends EditTextSetting {
    public AdbWifiPortSetting(Settings context) {
        super(
                context,
                "adbwp",
                String.valueOf(5555),
                R.id.settings_adb_wifi_port_label,
                R.string.dt_adb_wifi_port,
                R.id.adb_wifi_port_edit,
                new HelpTextSetting(R.id.button_adb_wifi_port_help, R.string.settings_help_adb_wifi_port)
        );
    }
}
