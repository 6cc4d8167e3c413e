/*
 * A checkbox setting, false by default, tied by resource ids to its label, title string, checkbox
 * and help button.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isAdvancedExportDescription. Change them together.
 */
public final class ExportDescriptionSetting extends PreferenceSetting {
    public ExportDescriptionSetting(Settings context) {
        // The key is the stored preference name; renaming it would leave values already saved
        // under the old name unread.
        super(
                context,
                "PREF_ADVANCED_EXPORT_DESCRIPTION",
                false,
                R.id.settings_advanced_export_description_label,
                R.string.settings_advanced_export_description_label,
                R.id.settings_advanced_export_description_checkbox,
                new HelpTextSetting(R.id.button_settings_advanced_export_description_help, R.string.settings_help_advanced_export_description)
        );
    }
}
