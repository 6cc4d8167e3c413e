/*
 * Returns a new empty HashSet on every invocation; SecureSettingType uses it as the key-set
 * factory for the System type.
 */
package com.fenvolia.taskerm.securesettings;

import java.util.HashSet;

final class SystemManualKeys extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final SystemManualKeys instance = new SystemManualKeys();

	@Override
	public Object invoke() {
		return createManualKeys();
	}

	public final HashSet<String> createManualKeys() {
		return new HashSet();
	}

	SystemManualKeys() {
		super(0);
	}
}
