/*
 * Preconfigured global write that stores "1" under the key hidden_api_policy.
 */
package com.fenvolia.taskerm.securesettings;

public final class HiddenApiPolicySetting extends SecureSettingWrite {

	public HiddenApiPolicySetting() {
		super(SecureSettingType.Global, "hidden_api_policy", "1", false, 0, 0, 48, null);
	}
}
