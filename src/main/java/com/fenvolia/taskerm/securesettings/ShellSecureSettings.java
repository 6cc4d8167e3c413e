/*
 * Runs settings shell commands through ShellCommandSettings against the Secure table, taking its
 * type from SecureSettingsTypeDefaults.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class ShellSecureSettings extends ShellCommandSettings implements SecureSettingsType {
    public ShellSecureSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return SecureSettingsTypeDefaults.getSecureType(this);
    }
}
