/*
 * Binds the show-logo checkbox row, with its label, title and help button, to the boolean
 * preference PREF_SHOW_LOGO.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default true match isLogoVisible. Change them together.
 */
public final class ShowLogoSetting extends PreferenceSetting {
    public ShowLogoSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, help button and text.
        super(
                context,
                "PREF_SHOW_LOGO",
                true,
                R.id.settings_show_logo_label,
                R.string.settings_show_logo_label,
                R.id.settings_show_logo_checkbox,
                new HelpTextSetting(R.id.button_settings_show_logo_help, R.string.settings_help_show_logo)
        );
    }
}
