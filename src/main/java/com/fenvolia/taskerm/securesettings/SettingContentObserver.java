/*
 * Content observer owned by a SecureSettingObservable through its ObserverFactory. On each change
 * it reads the setting's current value synchronously and publishes it to the owner's subject.
 */
package com.fenvolia.taskerm.securesettings;

import android.database.ContentObserver;
import android.os.Handler;


public final class SettingContentObserver extends ContentObserver {
	final ObserverFactory factory;

	SettingContentObserver(ObserverFactory factory, Handler handler) {
		super(handler);
		this.factory = factory;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		// blockingGet waits on the callback thread, which is the owner's background handler. A
		// null value is published as an empty string.
		String current = SecureSettingsHelper.getSettingValue(this.factory.owner.getContext(), this.factory.owner.getSetting()).blockingGet();
		SecureSettingWrite value = new SecureSettingWrite(this.factory.owner.getSetting().getType(), this.factory.owner.getSetting().getKey(), current == null ? "" : current, this.factory.owner.getSetting().isCached(), 0, 0, 48, null);
		// Changes seen here are not tied to a profile
		this.factory.owner.getPublisher().onNext(new SecureSettingChange(value, -1, false));
	}
}
