/*
 * Marks a TypedSettings as Global; the nested helper returns SecureSettingType.Global whatever
 * instance it receives.
 */
package com.fenvolia.taskerm.securesettings;

public interface GlobalSettingsType extends TypedSettings {

    final class GlobalSettingsTypeDefaults {
        public static SecureSettingType getGlobalType(GlobalSettingsType settings) {
            return SecureSettingType.Global;
        }
    }
}
