/*
 * Reads a secure setting through Settings.Secure first. When StringUtils.nullIfEmpty turns that
 * read into null, it falls back to SecureSettingsKt.getSettingValue, which scans the whole secure
 * table. The result can still be null if neither source has the key.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.fenvolia.taskerm.util.StringUtils;

final class SecureGetter extends kotlin.jvm.internal.Lambda<String> implements kotlin.jvm.functions.Function3<Context, ContentResolver, String, String> {

	public static final SecureGetter instance = new SecureGetter();

	@Override
	public final String invoke(Context context, ContentResolver cr, String key) {
		String nullIfEmpty = StringUtils.nullIfEmpty(Settings.Secure.getString(cr, key));
		return nullIfEmpty == null ? SecureSettingsKt.getSettingValue(context, SecureSettingType.Secure, key) : nullIfEmpty;
	}

	SecureGetter() {
		super(3);
	}
}
