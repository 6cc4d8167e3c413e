/*
 * A checkbox setting, false by default, tied by resource ids to its label, title string, checkbox
 * and help button.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/**
 * The key and the default false match useNewMacroEditor. Change them together.
 */
public final class NewTaskEditorSetting extends PreferenceSetting {
    public NewTaskEditorSetting(Settings context) {
        // The key is the stored preference name; renaming it leaves earlier saved values unread.
        super(
                context,
                "PREF_NEW_TASK_EDITOR",
                false,
                R.id.settings_new_task_editor_label,
                R.string.settings_new_task_editor_label,
                R.id.settings_new_task_editor_checkbox,
                new HelpTextSetting(R.id.button_settings_new_task_editor_help, R.string.settings_help_new_task_editor)
        );
    }
}
