/*
 * Binds the start-monitor-on-app-open checkbox row, with its label, title and help button, to the
 * boolean preference PREF_START_MONITOR_ON_APP_OPEN.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isStartMonitorOnAppOpen. Change them together.
 */
public final class StartMonitorOnAppOpenSetting extends PreferenceSetting {
    public StartMonitorOnAppOpenSetting(Settings context) {
        // Arguments go in PreferenceSetting's order: key, default, label view, title string,
        // checkbox view, then the help button with its text.
        super(
                context,
                "PREF_START_MONITOR_ON_APP_OPEN",
                false,
                R.id.settings_start_monitor_on_app_open_label,
                R.string.settings_start_monitor_on_app_open_label,
                R.id.settings_start_monitor_on_app_open_checkbox,
                new HelpTextSetting(R.id.button_settings_start_monitor_on_app_open_help, R.string.settings_help_start_monitor_on_app_open)
        );
    }
}
