/*
 * Holds one observed setting value: the setting together with its current value, the profile it
 * was seen for (SettingContentObserver uses -1), and whether the event is only a refresh.
 */
package com.fenvolia.taskerm.securesettings;

public final class SecureSettingChange {

	private final SecureSettingWrite setting;
	private final int profileId;
	private final boolean refreshOnly;

	public SecureSettingChange(SecureSettingWrite secureSettingWithValue, int profileId, boolean refreshOnly) {
		this.setting = secureSettingWithValue;
		this.profileId = profileId;
		this.refreshOnly = refreshOnly;
	}

	public final SecureSettingWrite getSetting() {
		return this.setting;
	}

	public final int getProfileId() {
		return this.profileId;
	}

	public final boolean getRefreshOnly() {
		return this.refreshOnly;
	}
}
