/*
 * Sends settings commands for the Secure table through TaskerShellSettingsBase, taking its type
 * from the shared SecureSettingsTypeDefaults helper.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class TaskerSecureSettings extends TaskerShellSettingsBase implements SecureSettingsType {
    public TaskerSecureSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return SecureSettingsTypeDefaults.getSecureType(this);
    }
}
