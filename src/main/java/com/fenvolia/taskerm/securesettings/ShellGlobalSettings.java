/*
 * Runs settings shell commands through ShellCommandSettings against the Global table, taking its
 * type from GlobalSettingsTypeDefaults.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class ShellGlobalSettings extends ShellCommandSettings implements GlobalSettingsType {
    public ShellGlobalSettings(Context context) {
        super(context);
    }

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return GlobalSettingsTypeDefaults.getGlobalType(this);
    }
}
