/*
 * Reads a system setting through Settings.System first. When StringUtils.nullIfEmpty turns that
 * read into null, it falls back to SecureSettingsKt.getSettingValue, which scans the whole system
 * table. The result can still be null if neither source has the key.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.fenvolia.taskerm.util.StringUtils;

final class SystemGetter extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function3<Context, ContentResolver, String, String> {

	public static final SystemGetter instance = new SystemGetter();

	@Override
	public final String invoke(Context context, ContentResolver cr, String key) {
		String nullIfEmpty = StringUtils.nullIfEmpty(Settings.System.getString(cr, key));
		return nullIfEmpty == null ? SecureSettingsKt.getSettingValue(context, SecureSettingType.System, key) : nullIfEmpty;
	}

	SystemGetter() {
		super(3);
	}
}
