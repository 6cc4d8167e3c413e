/*
 * Turns change notifications for one SettingsKey into an Observable of SecureSettingChange. One
 * lazily created PublishSubject is shared by all subscribers. Each subscription increments a
 * counter and hands observerHolder a callback that registers the lazily built
 * SettingContentObserver on the setting's URI. Each disposal decrements the counter. The observer
 * itself publishes into the same subject, so a change reaches every current subscriber.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

import kotlin.LazyKt;

import com.fenvolia.taskerm.util.Lazies;
import com.fenvolia.taskerm.util.Schedulable;
import com.fenvolia.taskerm.util.SettableLazy;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers a content observer when subscribed. When the last subscriber disposes it unregisters the observer and
 * releases the background source.
 */
public final class SecureSettingObservable {
	static final kotlin.reflect.KProperty[] delegates = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(SecureSettingObservable.class), "publisher", "getPublisher()Lio/reactivex/subjects/PublishSubject;"))};
	private final Context context;
	private final SettingsKey setting;
	final Schedulable<? extends Object> backgroundSource;
	private final SettableLazy<SettingContentObserver> observerHolder;
	private final kotlin.Lazy publisher;
	private final AtomicInteger subscriberCount = new AtomicInteger();

	public SecureSettingObservable(Context context, SettingsKey setting, Schedulable<SecureSettingChange> backgroundSource) {
		this.context = context;
		this.setting = setting;
		// If no background source is given, one is obtained from Lazies. Its handler runs the
		// content observer's callbacks, and it is released when the last subscriber leaves.
		this.backgroundSource = backgroundSource == null ? (Schedulable) Lazies.getSchedulable("SecureSettingObservable") : backgroundSource;
		this.observerHolder = new SettableLazy<>((kotlin.jvm.functions.Function0) new ObserverFactory(this));
		this.publisher = LazyKt.lazy((kotlin.jvm.functions.Function0) PublisherFactory.instance);
	}

	public SecureSettingObservable(Context context, SettingsKey setting, Schedulable backgroundSource, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
		// Default-argument overload: when bit 4 of the mask is set, backgroundSource was omitted,
		// so null is passed on and the constructor above picks the fallback (mask 4 gives null).
		this(context, setting, (i & 4) != 0 ? (Schedulable) null : backgroundSource);
	}

	public final Context getContext() {
		return this.context;
	}

	public final SettingsKey getSetting() {
		return this.setting;
	}

	PublishSubject<SecureSettingChange> getPublisher() {
		kotlin.Lazy lazy = this.publisher;
		kotlin.reflect.KProperty kProperty = delegates[0];
		return (PublishSubject) lazy.getValue();
	}

	/**
	 * Subscribing runs doOnSubscribe and disposing runs doOnDispose. Teardown happens only on
	 * dispose, not on completion, so subscribers must dispose to let the count reach zero.
	 */
	public final Observable<SecureSettingChange> observeSettingChanges() {
		Observable doOnDispose = getPublisher().doOnSubscribe(new Consumer() {
			@Override
			public void accept(Object obj) {
				onSubscribe((Disposable) obj);
			}

			public final void onSubscribe(Disposable obj) {
				class RegisterObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
					@Override
					public Object invoke(Object p1) {
						register((SettingContentObserver) p1);
						return kotlin.Unit.INSTANCE;
					}

					public final void register(SettingContentObserver it) {
						getContext().getContentResolver().registerContentObserver(getSetting().getUri(), false, it);
					}

					RegisterObserver() {
						super(1);
					}
				}
				// Incremented on every subscription, before the registration callback is offered.
				subscriberCount.incrementAndGet();
				// Registers on the setting's URI with notifyForDescendants false, so changes to
				// child URIs are not reported.
				observerHolder.trySet(new RegisterObserver());
			}
		}).doOnDispose(new Action() {
			@Override
			public final void run() {
				class UnregisterObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
					@Override
					public Object invoke(Object p1) {
						unregister((SettingContentObserver) p1);
						return kotlin.Unit.INSTANCE;
					}

					public final void unregister(SettingContentObserver it) {
						getContext().getContentResolver().unregisterContentObserver(it);
						// Releasing only after unregistering means this observer posts no further
						// callbacks to the released handler.
						backgroundSource.release();
					}

					UnregisterObserver() {
						super(1);
					}
				}
				// Only the disposal that brings the count to 0 tears down. For example, with two
				// subscribers the first dispose leaves 1 and does nothing, and the second reaches
				// 0 and unregisters.
				if (subscriberCount.decrementAndGet() == 0) {
					observerHolder.consume(new UnregisterObserver());
				}
			}
		});
		return doOnDispose;
	}
}
