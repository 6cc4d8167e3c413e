/*
 * Maps each SecureSettingType ordinal to a switch case number: System to 1, Global to 2 and Secure
 * to 3. Any enum constant not assigned here is left at 0.
 */
package com.fenvolia.taskerm.securesettings;

public final class SystemFirstTypeMap {
	public static final int[] $SwitchMap$com$fenvolia$taskerm$securesettings$SecureSettingType = new int[SecureSettingType.values().length];

	static {
		$SwitchMap$com$fenvolia$taskerm$securesettings$SecureSettingType[SecureSettingType.System.ordinal()] = 1;
		$SwitchMap$com$fenvolia$taskerm$securesettings$SecureSettingType[SecureSettingType.Global.ordinal()] = 2;
		$SwitchMap$com$fenvolia$taskerm$securesettings$SecureSettingType[SecureSettingType.Secure.ordinal()] = 3;
	}
}
