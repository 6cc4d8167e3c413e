/*
 * Creates a fresh PublishSubject of SecureSettingChange each time it is invoked.
 * SecureSettingObservable uses it as the initializer of its lazy publisher.
 */
package com.fenvolia.taskerm.securesettings;

import io.reactivex.subjects.PublishSubject;

final class PublisherFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

	public static final PublisherFactory instance = new PublisherFactory();

	@Override
	public Object invoke() {
		return createPublisher();
	}

	public final PublishSubject<SecureSettingChange> createPublisher() {
		return PublishSubject.create();
	}

	PublisherFactory() {
		super(0);
	}
}
