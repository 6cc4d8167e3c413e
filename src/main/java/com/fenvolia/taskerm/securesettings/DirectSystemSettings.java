/*
 * Binds the DirectSettings access path to the System table, with getSettingsType returning System
 * through the shared SystemSettingsTypeDefaults helper.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class DirectSystemSettings extends DirectSettings implements SystemSettingsType {
    public DirectSystemSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return SystemSettingsTypeDefaults.getSystemType(this);
    }
}
