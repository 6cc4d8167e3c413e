/*
 * Content observer that re-reads its setting's current value whenever the setting changes and
 * publishes it as a SecureSettingChange for one fixed profile. The value comes from
 * SecureSettingsHelper.getSettingValue and is wrapped in a new SecureSettingWrite that copies the
 * key's type, key and cached flag. The result is pushed to the shared PublishSubject. Read
 * failures go to ErrorLogger instead of the subject, so this class never sends an error to
 * subscribers.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;
import android.database.ContentObserver;

import com.fenvolia.taskerm.rx.RxHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import net.ixletro.android.taskerm.TaskerLog;

final class SecureSettingListener extends ContentObserver {

	private final Context context;
	private final SettingsKey setting;
	private final int profileId;
	private final PublishSubject<SecureSettingChange> publisher;
	private final String originalName;

	public SecureSettingListener(Context context, SettingsKey setting, int profileId, PublishSubject<SecureSettingChange> publishSubject, String originalName) {
		super(RxHelper.MAIN_HANDLER);
		this.context = context;
		this.setting = setting;
		this.profileId = profileId;
		this.publisher = publishSubject;
		this.originalName = originalName;
	}

	public final SettingsKey getSetting() {
		return this.setting;
	}

	public final int getProfileId() {
		return this.profileId;
	}

	public final PublishSubject<SecureSettingChange> getPublisher() {
		return this.publisher;
	}

	public final String getOriginalName() {
		return this.originalName;
	}

	@Override
	public boolean deliverSelfNotifications() {
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		emitSettingChange(false);
	}

	/**
	 * refreshOnly is copied unchanged into each emitted change; onChange always passes false.
	 */
	public final void emitSettingChange(final boolean refreshOnly) {
		SecureSettingsHelper.getSettingValue(this.context, this.setting).subscribe(new Consumer<String>() {
			@Override
			public void accept(String it) {
				emitValue(it);
			}

			public final void emitValue(String it) {
				TaskerLog.log("CustomSettingListener", "Got event for setting " + getSetting().getType() + ":" + getSetting().getKey() + ":" + it + " for profile " + getProfileId() + " (refresh only: " + refreshOnly + ")");
				getPublisher().onNext(new SecureSettingChange(new SecureSettingWrite(getSetting().getType(), getSetting().getKey(), it, getSetting().isCached(), 0, 0, 48, null), getProfileId(), refreshOnly));
			}
		}, ErrorLogger.instance);
	}
}
