/*
 * Removes a key from the global settings table by writing null through Settings.Global.putString
 * and returning its success flag; invoke casts its untyped arguments to resolver and key.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.provider.Settings;

final class GlobalDeleter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {

	public static final GlobalDeleter instance = new GlobalDeleter();

	@Override
	public Object invoke(Object resolver, Object key) {
		return deleteValue((ContentResolver) resolver, (String) key);
	}

	public final boolean deleteValue(ContentResolver cr, String key) {
		return Settings.Global.putString(cr, key, null);
	}

	GlobalDeleter() {
		super(2);
	}
}
