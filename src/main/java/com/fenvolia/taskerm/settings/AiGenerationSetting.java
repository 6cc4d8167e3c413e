/*
 * Binds the "aigene" key, default true, to the Settings views given by these ids.
 * AppSettingsKt.isAiGenerationEnabled reads the same key with the same default, so an unset key
 * counts as enabled.
 */
package com.fenvolia.taskerm.settings;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

public final class AiGenerationSetting extends PreferenceSetting {
    public AiGenerationSetting(Settings context) {
        super(
                context,
                "aigene",
                true,
                R.id.ai_generation_enabled_label,
                R.string.ai_generation_enabled_label,
                R.id.ai_generation_enabled_checkbox,
                new HelpTextSetting(R.id.button_ai_generation_enabled_help, R.string.settings_help_ai_generation_enabled)
        );
    }
}
