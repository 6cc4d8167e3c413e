/*
 * Removes a key from the secure settings table by writing null through Settings.Secure.putString
 * and returning its success flag; invoke casts its untyped arguments to resolver and key.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.provider.Settings;

final class SecureDeleter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

	public static final SecureDeleter instance = new SecureDeleter();

	@Override
	public Object invoke(Object resolver, Object key) {
		return deleteValue((ContentResolver) resolver, (String) key);
	}

	public final boolean deleteValue(ContentResolver cr, String key) {
		return Settings.Secure.putString(cr, key, null);
	}

	SecureDeleter() {
		super(2);
	}
}
