/*
 * Settings accessor on SettingsBase fixed to the Global table; the type is set once in the
 * constructor, so every get, put and delete uses Global's operations.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

public final class GlobalSettings extends SettingsBase {
    private final com.fenvolia.taskerm.securesettings.SecureSettingType type;

    @Override
    public com.fenvolia.taskerm.securesettings.SecureSettingType getSettingsType() {
        return this.type;
    }

    public GlobalSettings(Context context) {
        super(context);
        this.type = com.fenvolia.taskerm.securesettings.SecureSettingType.Global;
    }
}
