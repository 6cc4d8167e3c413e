/*
 * Marks a TypedSettings as System; the nested helper returns SecureSettingType.System whatever
 * instance it receives.
 */
package com.fenvolia.taskerm.securesettings;

public interface SystemSettingsType extends TypedSettings {

    final class SystemSettingsTypeDefaults {
        public static SecureSettingType getSystemType(SystemSettingsType settings) {
            return SecureSettingType.System;
        }
    }
}
