/*
 * Runs settings shell commands through ShellCommandSettings against the System table, taking its
 * type from SystemSettingsTypeDefaults.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class ShellSystemSettings extends ShellCommandSettings implements SystemSettingsType {
    public ShellSystemSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return SystemSettingsTypeDefaults.getSystemType(this);
    }
}
