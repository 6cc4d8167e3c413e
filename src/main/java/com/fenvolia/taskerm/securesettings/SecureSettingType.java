package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import java.util.HashSet;
import java.util.List;

public enum SecureSettingType {
	Global("global", Settings.Global.class, GlobalGetter.instance, GlobalSetter.instance, GlobalDeleter.instance, GlobalManualKeys.instance),
	Secure("secure", Settings.Secure.class, SecureGetter.instance, SecureSetter.instance, SecureDeleter.instance, SecureManualKeys.instance),
	System("system", Settings.System.class, SystemGetter.instance, SystemSetter.instance, SystemDeleter.instance, SystemManualKeys.instance);

	private final String tableName;
	private final Class<?> settingsClass;
	private final c.f.a.q<Context, ContentResolver, String, String> getter;
	private final c.f.a.q<ContentResolver, String, String, Boolean> setter;
	private final c.f.a.m<ContentResolver, String, Boolean> deleter;
	private final c.f.a.a_2<HashSet<String>> manualKeys;

	private SecureSettingType(String tableName, Class<?> settingsClass, c.f.a.q<? super Context, ? super ContentResolver, ? super String, String> getter, c.f.a.q<? super ContentResolver, ? super String, ? super String, Boolean> setter, c.f.a.m<? super ContentResolver, ? super String, Boolean> deleter, c.f.a.a_2<? extends HashSet<String>> manualKeys) {
		this.tableName = tableName;
		this.settingsClass = settingsClass;
		// The casts only narrow the wildcard types. The stored functions are the ones passed in.
		this.getter = (c.f.a.q<Context, ContentResolver, String, String>) getter;
		this.setter = (c.f.a.q<ContentResolver, String, String, Boolean>) setter;
		this.deleter = (c.f.a.m<ContentResolver, String, Boolean>) deleter;
		this.manualKeys = (c.f.a.a_2<HashSet<String>>) (c.f.a.a_2) manualKeys;
	}

	public final String getTableName() {
		return this.tableName;
	}

	public final c.f.a.q<Context, ContentResolver, String, String> getGetter() {
		return this.getter;
	}

	public final c.f.a.q<ContentResolver, String, String, Boolean> getSetter() {
		return this.setter;
	}

	public final c.f.a.m<ContentResolver, String, Boolean> getDeleter() {
		return this.deleter;
	}

	/**
	 * Queries the whole table on every call, with no caching here.
	 */
	public final List<Setting> getSettings(Context context, String callerTag) {
		return SecureSettingsKt.getSettings(context, this, callerTag);
	}
}
