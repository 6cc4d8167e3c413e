/*
 * Lazily builds the SettingContentObserver for one SecureSettingObservable. The observer gets this
 * factory, so it can reach the owner, and the owner's background handler, which runs its
 * callbacks.
 */
package com.fenvolia.taskerm.securesettings;

final class ObserverFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	final SecureSettingObservable owner;

	ObserverFactory(SecureSettingObservable secureSettingObservable) {
		super(0);
		this.owner = secureSettingObservable;
	}

	@Override
	public Object invoke() {
		return createObserver();
	}

	public final SettingContentObserver createObserver() {
		return new SettingContentObserver(this, this.owner.backgroundSource.getHandler());
	}
}
