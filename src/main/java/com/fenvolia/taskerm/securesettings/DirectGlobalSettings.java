/*
 * Binds the DirectSettings access path to the Global table, with getSettingsType returning Global
 * through the shared GlobalSettingsTypeDefaults helper.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class DirectGlobalSettings extends DirectSettings implements GlobalSettingsType {
    public DirectGlobalSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return GlobalSettingsTypeDefaults.getGlobalType(this);
    }
}
