/*
 * Binds the notify-errors checkbox row, with its label, title and help button, to the boolean
 * preference PREF_NOTIFY_ERRORS.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default true match isNotifyErrors. Change them together.
 */
public final class NotifyErrorsSetting extends PreferenceSetting {
    public NotifyErrorsSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, then the help button with its text.
        super(
                context,
                "PREF_NOTIFY_ERRORS",
                true,
                R.id.settings_notify_errors_label,
                R.string.settings_notify_errors_label,
                R.id.settings_notify_errors_checkbox,
                new HelpTextSetting(R.id.button_settings_notify_errors_help, R.string.settings_help_notify_errors)
        );
    }
}
