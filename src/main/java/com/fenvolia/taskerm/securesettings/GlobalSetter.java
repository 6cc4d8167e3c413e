/*
 * Writes a string value to the global settings table through Settings.Global.putString and returns
 * its success flag. invoke casts its untyped arguments, so a wrong argument type fails with
 * ClassCastException.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.provider.Settings;

final class GlobalSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {

	public static final GlobalSetter instance = new GlobalSetter();

	@Override
	public Object invoke(Object resolver, Object key, Object value) {
		return putValue((ContentResolver) resolver, (String) key, (String) value);
	}

	public final boolean putValue(ContentResolver cr, String key, String value) {
		return Settings.Global.putString(cr, key, value);
	}

	GlobalSetter() {
		super(3);
	}
}
