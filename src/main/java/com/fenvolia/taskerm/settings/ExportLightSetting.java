/*
 * A checkbox setting with a false default, bound by resource ids to its label, title string,
 * checkbox and help button.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isExportLight. Change them together.
 */
public final class ExportLightSetting extends PreferenceSetting {
    public ExportLightSetting(Settings context) {
        // Arguments follow the base order: key, default, label, title, checkbox, help.
        super(
                context,
                "PREF_EXPORT_LIGHT",
                false,
                R.id.settings_export_light_label,
                R.string.settings_export_light_label,
                R.id.settings_export_light_checkbox,
                new HelpTextSetting(R.id.button_settings_export_light_help, R.string.settings_help_export_light)
        );
    }
}
