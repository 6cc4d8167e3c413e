/*
 * Marks a TypedSettings as Secure; the nested helper returns SecureSettingType.Secure whatever
 * instance it receives.
 */
package com.fenvolia.taskerm.securesettings;

public interface SecureSettingsType extends TypedSettings {

    final class SecureSettingsTypeDefaults {
        public static SecureSettingType getSecureType(SecureSettingsType settings) {
            return SecureSettingType.Secure;
        }
    }
}
