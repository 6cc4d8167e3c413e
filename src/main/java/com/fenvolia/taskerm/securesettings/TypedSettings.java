/*
 * Contract for accessors that name their settings table as a SecureSettingType.
 */
package com.fenvolia.taskerm.securesettings;

public interface TypedSettings {
    SecureSettingType getSettingsType();
}
