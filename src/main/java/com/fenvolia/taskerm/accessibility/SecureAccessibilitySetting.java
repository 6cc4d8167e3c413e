/*
 * Names the secure-settings key enabled_accessibility_services, which
 * ThirdPartyAccessibilityToggler rewrites to choose which accessibility services run.
 */
package com.fenvolia.taskerm.accessibility;

import com.fenvolia.taskerm.securesettings.SettingsKey;
import com.fenvolia.taskerm.securesettings.SecureSettingType;

public final class SecureAccessibilitySetting extends SettingsKey {
    public SecureAccessibilitySetting() {
        super(SecureSettingType.Secure, "enabled_accessibility_services", false, 0, 0, 24, null);
    }
}
