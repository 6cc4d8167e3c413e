/*
 * Helpers for the settings types: choosing a SettingsAccessor implementation per type and mode,
 * listing a whole settings table with a content query, and finding one key in that list. The
 * per-type getters fall back to getSettingValue, which goes through SecureSettingType.getSettings
 * to querySettings, so a single fallback lookup scans the entire table. Query rows arrive as maps,
 * are serialized to JSON and parsed with Gson into Setting objects.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import kotlin.NoWhenBranchMatchedException;

import com.fenvolia.taskerm.json.GsonHolder;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.ixletro.android.taskerm.TaskerLog;

public final class SecureSettingsKt {
	public static final String getSettingValue(Context receiver, SecureSettingType get, String key) {
		return findSettingValue(receiver, get, key);
	}

	public static final List getSettings(Context receiver, SecureSettingType get, String tag) {
		return querySettings(receiver, get, tag);
	}

	// Default-argument overload: bit 16 of the mask makes taskerEnabled default to false
	public static /* synthetic */ SettingsAccessor createSettingHandler$default(Context context, SecureSettingType secureSettingType, boolean systemTypeEnabled, boolean directTypeEnabled, boolean taskerEnabled, int i, Object obj) {
		return createSettingHandler(context, secureSettingType, systemTypeEnabled, directTypeEnabled, (i & 16) != 0 ? false : taskerEnabled);
	}

	/**
	 * Picks an accessor by priority: taskerEnabled beats directTypeEnabled, which beats
	 * systemTypeEnabled, and with all three false the plain class for the type is used. For
	 * example, Secure with directTypeEnabled and systemTypeEnabled both true gives
	 * DirectSecureSettings.
	 */
	public static final SettingsAccessor createSettingHandler(Context context, SecureSettingType secureSettingType, boolean systemTypeEnabled, boolean directTypeEnabled, boolean taskerEnabled) {
		SettingsAccessor directGlobalSettings;
		switch (secureSettingType) {
			case Global:
				if (taskerEnabled) {
					directGlobalSettings = new TaskerGlobalSettings(context);
					break;
				} else if (directTypeEnabled) {
					directGlobalSettings = new DirectGlobalSettings(context);
					break;
				} else if (systemTypeEnabled) {
					directGlobalSettings = new ShellGlobalSettings(context);
					break;
				} else {
					directGlobalSettings = new GlobalSettings(context);
					break;
				}
			case Secure:
				if (taskerEnabled) {
					directGlobalSettings = new TaskerSecureSettings(context);
					break;
				} else if (directTypeEnabled) {
					directGlobalSettings = new DirectSecureSettings(context);
					break;
				} else if (systemTypeEnabled) {
					directGlobalSettings = new ShellSecureSettings(context);
					break;
				} else {
					directGlobalSettings = new SecureSettings(context);
					break;
				}
			case System:
				if (taskerEnabled) {
					directGlobalSettings = new TaskerSystemSettings(context);
					break;
				} else if (directTypeEnabled) {
					directGlobalSettings = new DirectSystemSettings(context);
					break;
				} else if (systemTypeEnabled) {
					directGlobalSettings = new ShellSystemSettings(context);
					break;
				} else {
					directGlobalSettings = new SystemSettings(context);
					break;
				}
			// A type without a branch above throws instead of returning null.
			default:
				throw new NoWhenBranchMatchedException();
		}
		return directGlobalSettings;
	}

	private static final List<Setting> querySettings(Context receiver, SecureSettingType secureSettingType, String callerTag) {
		List arrayList;
		Uri uri = StringUtils.parseUri("content://settings/" + secureSettingType.getTableName());
		if (uri != null) {
			TaskerLog.log("SecureSetting", callerTag + " - Querying all settings for type " + secureSettingType);
			String str = (String) null;
			String[] strs = (String[]) null;
			// Queries every row of the table. Each row is cast to HashMap below, so any other row
			// type fails with ClassCastException.
			Iterable iterable = (Iterable) ContextUtils.query(receiver, uri, str, strs, strs, Integer.MAX_VALUE, str);
			// Sized to the row count when the Iterable is a Collection, and to 10 otherwise.
			Collection arrayList2 = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
			Iterator it = iterable.iterator();
			while (it.hasNext()) {
				// Each row map is converted to JSON so that Gson can bind its columns to the
				// fields of Setting.
				String json = ResourceStrings.toJson((Object) (HashMap) it.next());
				arrayList2.add(GsonHolder.getGson().fromJson(json, Setting.class));
			}
			arrayList = (List) arrayList2;
		} else {
			arrayList = kotlin.collections.CollectionsKt.emptyList();
		}
		return arrayList;
	}

	private static final String findSettingValue(Context receiver, SecureSettingType securePreferenceType, String key) {
		Object obj = null;
		// Linear scan for the first Setting whose name equals key, using null-safe equality. It
		// returns that Setting's value, or null when no row matches or the table is empty.
		Iterator it = ((Iterable) securePreferenceType.getSettings(receiver, "getOneSettingFromListOfAll")).iterator();
		while (it.hasNext()) {
			Object next = it.next();
			if (kotlin.jvm.internal.Intrinsics.areEqual((Object) ((Setting) next).getName(), (Object) key)) {
				obj = next;
				break;
			}
		}
		Setting setting = (Setting) obj;
		TaskerLog.log("SecureSetting", "getOneSettingFromListOfAll - got securesetting " + setting);
		return setting != null ? setting.getValue() : null;
	}

	/**
	 * Reads a global key directly, without the fallback table scan that GlobalGetter performs.
	 */
	public static final String getGlobalSetting(Context context, String str) {
		return Settings.Global.getString(context.getContentResolver(), str);
	}
}
