/*
 * A checkbox setting, false by default, tied by resource ids to its label, title string, checkbox
 * and help button.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match isAllowInsecureTaskRunRequests. Change them together.
 */
public final class AllowInsecureTaskRunRequestsSetting extends PreferenceSetting {
    public AllowInsecureTaskRunRequestsSetting(Settings context) {
        // Arguments go in the base order: key, default, label view, title, checkbox view, then the
        // help button and its text.
        super(
                context,
                "PREF_ALLOW_INSECURE_TASK_RUN_REQUESTS",
                false,
                R.id.settings_allow_insecure_task_run_requests_label,
                R.string.settings_allow_insecure_task_run_requests_label,
                R.id.settings_allow_insecure_task_run_requests_checkbox,
                new HelpTextSetting(R.id.button_settings_allow_insecure_task_run_requests_help, R.string.settings_help_allow_insecure_task_run_requests)
        );
    }
}
