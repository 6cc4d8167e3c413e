/*
 * Writes a string value to the system settings table through Settings.System.putString and returns
 * its success flag. invoke casts its untyped arguments, so a wrong argument type fails with
 * ClassCastException.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.ContentResolver;
import android.provider.Settings;

final class SystemSetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function3 {

	public static final SystemSetter instance = new SystemSetter();

	@Override
	public Object invoke(Object resolver, Object key, Object value) {
		return putValue((ContentResolver) resolver, (String) key, (String) value);
	}

	public final boolean putValue(ContentResolver cr, String key, String value) {
		return Settings.System.putString(cr, key, value);
	}

	SystemSetter() {
		super(3);
	}
}
