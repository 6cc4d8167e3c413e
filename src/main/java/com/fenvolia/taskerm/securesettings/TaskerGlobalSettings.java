/*
 * Sends settings commands for the Global table through TaskerShellSettingsBase, taking its type
 * from GlobalSettingsTypeDefaults.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class TaskerGlobalSettings extends TaskerShellSettingsBase implements GlobalSettingsType {
    public TaskerGlobalSettings(Context context) {
        super(context);
    }

    @Override
    public SecureSettingType getSettingsType() {
        return GlobalSettingsTypeDefaults.getGlobalType(this);
    }
}
