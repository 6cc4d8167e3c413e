/*
 * Sends settings commands for the System table through TaskerShellSettingsBase, taking its type
 * from the shared SystemSettingsTypeDefaults helper.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class TaskerSystemSettings extends TaskerShellSettingsBase implements SystemSettingsType {
    public TaskerSystemSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return SystemSettingsTypeDefaults.getSystemType(this);
    }
}
