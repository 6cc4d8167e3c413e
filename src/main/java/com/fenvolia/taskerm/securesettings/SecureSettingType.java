/*
 * Enumerates the three Android settings tables. Each is bound to its table name, its Settings
 * class and the function objects used to read, write and delete keys and to create a key set.
 * Callers pick a type and call its getter, setter or deleter with a ContentResolver, while
 * getSettings lists every row of the table through SecureSettingsKt.
 */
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
	/**
	 * Takes context, resolver and key. When the direct read is null after StringUtils.nullIfEmpty,
	 * it falls back to a scan of the whole table.
	 */
	private final kotlin.jvm.functions.Function3<Context, ContentResolver, String, String> getter;
	/**
	 * Takes resolver, key and value, and returns the success flag of putString.
	 */
	private final kotlin.jvm.functions.Function3<ContentResolver, String, String, Boolean> setter;
	/**
	 * Takes resolver and key, and writes null for the key with the same putString call the setter
	 * uses.
	 */
	private final kotlin.jvm.functions.Function2<ContentResolver, String, Boolean> deleter;
	/**
	 * Each of the three factories returns a new empty HashSet per call.
	 */
	private final kotlin.jvm.functions.Function0<HashSet<String>> manualKeys;

	private SecureSettingType(String tableName, Class<?> settingsClass, kotlin.jvm.functions.Function3<? super Context, ? super ContentResolver, ? super String, String> getter, kotlin.jvm.functions.Function3<? super ContentResolver, ? super String, ? super String, Boolean> setter, kotlin.jvm.functions.Function2<? super ContentResolver, ? super String, Boolean> deleter, kotlin.jvm.functions.Function0<? extends HashSet<String>> manualKeys) {
		this.tableName = tableName;
		this.settingsClass = settingsClass;
		// The wildcard-typed arguments are cast to the exact field types without a check, so each
		// passed function must really accept these types.
		this.getter = (kotlin.jvm.functions.Function3<Context, ContentResolver, String, String>) getter;
		this.setter = (kotlin.jvm.functions.Function3<ContentResolver, String, String, Boolean>) setter;
		this.deleter = (kotlin.jvm.functions.Function2<ContentResolver, String, Boolean>) deleter;
		this.manualKeys = (kotlin.jvm.functions.Function0<HashSet<String>>) (kotlin.jvm.functions.Function0) manualKeys;
	}

	public final String getTableName() {
		return this.tableName;
	}

	public final kotlin.jvm.functions.Function3<Context, ContentResolver, String, String> getGetter() {
		return this.getter;
	}

	public final kotlin.jvm.functions.Function3<ContentResolver, String, String, Boolean> getSetter() {
		return this.setter;
	}

	public final kotlin.jvm.functions.Function2<ContentResolver, String, Boolean> getDeleter() {
		return this.deleter;
	}

	public final List<Setting> getSettings(Context context, String callerTag) {
		return SecureSettingsKt.getSettings(context, this, callerTag);
	}
}
