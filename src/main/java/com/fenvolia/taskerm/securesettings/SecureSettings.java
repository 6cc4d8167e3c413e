/*
 * Settings accessor on SettingsBase fixed to the Secure table; the type is set once in the
 * constructor, so SettingsBase's get, put and delete use Secure's operations.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SecureSettings extends SettingsBase {
    /**
     * The companion has no members and is created once, as this static field.
     */
    public static final SecureSettingsCompanion Companion = new SecureSettingsCompanion(null);

    private final SecureSettingType type;

    @Override
    public SecureSettingType getSettingsType() {
        return this.type;
    }

    public SecureSettings(Context context) {
        super(context);
        this.type = SecureSettingType.Secure;
    }

    public static final class SecureSettingsCompanion {

        private SecureSettingsCompanion() {
        }

        /**
         * The marker argument is ignored and only the private constructor runs.
         */
        public SecureSettingsCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
