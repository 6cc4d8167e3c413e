/*
 * Binds the DirectSettings access path to the Secure table, with getSettingsType returning Secure
 * through the shared SecureSettingsTypeDefaults helper.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class DirectSecureSettings extends DirectSettings implements SecureSettingsType {
    public DirectSecureSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return SecureSettingsTypeDefaults.getSecureType(this);
    }
}
