/*
 * Returns a new empty HashSet on every invocation; SecureSettingType uses it as the key-set
 * factory for the Global type.
 */
package com.fenvolia.taskerm.securesettings;

import java.util.HashSet;

final class GlobalManualKeys extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final GlobalManualKeys instance = new GlobalManualKeys();

	@Override
	public Object invoke() {
		return createManualKeys();
	}

	public final HashSet<String> createManualKeys() {
		return new HashSet();
	}

	GlobalManualKeys() {
		super(0);
	}
}
