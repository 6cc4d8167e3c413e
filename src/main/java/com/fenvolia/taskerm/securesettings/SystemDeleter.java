/*
 * Removes a key from the system settings table by writing null through Settings.System.putString
 * and returning its success flag; invoke casts its untyped arguments to resolver and key.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.provider.Settings;

final class SystemDeleter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

	public static final SystemDeleter instance = new SystemDeleter();

	@Override
	public Object invoke(Object resolver, Object key) {
		return deleteValue((ContentResolver) resolver, (String) key);
	}

	public final boolean deleteValue(ContentResolver cr, String key) {
		return Settings.System.putString(cr, key, null);
	}

	SystemDeleter() {
		super(2);
	}
}
