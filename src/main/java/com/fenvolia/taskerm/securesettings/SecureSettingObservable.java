package com.fenvolia.taskerm.securesettings;

import android.content.Context;

import c.g_2;

import com.fenvolia.taskerm.util.Lazies;
import com.fenvolia.taskerm.util.Schedulable;
import com.fenvolia.taskerm.util.SettableLazy;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Registers a content observer when subscribed. On dispose it unregisters the observer and
 * releases the background source.
 */
public final class SecureSettingObservable {
	static final c.j.g[] delegates = new c.j.g[]{(c.j.g) c.f.b.y.a(new c.f.b.w(c.f.b.y.a(SecureSettingObservable.class), "publisher", "getPublisher()Lio/reactivex/subjects/PublishSubject;"))};
	private final Context context;
	private final SettingsKey setting;
	final Schedulable<? extends Object> backgroundSource;
	private final SettableLazy<SettingContentObserver> observerHolder;
	private final c.f_2 publisher;

	public SecureSettingObservable(Context context, SettingsKey setting, Schedulable<SecureSettingChange> backgroundSource) {
		this.context = context;
		this.setting = setting;
		// If no source is given, a schedulable obtained under this name supplies the observer's
		// handler.
		this.backgroundSource = backgroundSource == null ? (Schedulable) Lazies.getSchedulable("SecureSettingObservable") : backgroundSource;
		// The observer is built only when first needed, so the handler is taken only at that
		// point.
		this.observerHolder = new SettableLazy<>((c.f.a.a_2) new ObserverFactory(this));
		this.publisher = g_2.a((c.f.a.a_2) PublisherFactory.instance);
	}

	/**
	 * Overload for a default argument. Bit 4 of the mask (for example i = 4) replaces
	 * backgroundSource with null, which selects the default source.
	 */
	public SecureSettingObservable(Context context, SettingsKey setting, Schedulable backgroundSource, int i, c.f.b.g marker) {
		this(context, setting, (i & 4) != 0 ? (Schedulable) null : backgroundSource);
	}

	public final Context getContext() {
		return this.context;
	}

	public final SettingsKey getSetting() {
		return this.setting;
	}

	/**
	 * Built on first access and then reused, so all subscribers share one subject.
	 */
	PublishSubject<SecureSettingChange> getPublisher() {
		c.f_2 lazy = this.publisher;
		c.j.g kProperty = delegates[0];
		return (PublishSubject) lazy.b();
	}

	public final Observable<SecureSettingChange> observeSettingChanges() {
		// Registration happens on subscribe, so nothing is observed until someone subscribes.
		Observable doOnDispose = getPublisher().doOnSubscribe(new Consumer() {
			@Override
			public void accept(Object obj) {
				onSubscribe((Disposable) obj);
			}

			public final void onSubscribe(Disposable obj) {
				class RegisterObserver extends c.f.b.m implements c.f.a.b_2 {
					@Override
					public Object invoke(Object p1) {
						register((SettingContentObserver) p1);
						return c.u.a;
					}

					public final void register(SettingContentObserver it) {
						// notifyForDescendants is false, so only this exact setting URI triggers
						// the observer.
						getContext().getContentResolver().registerContentObserver(getSetting().getUri(), false, it);
					}

					RegisterObserver() {
						super(1);
					}
				}
				observerHolder.trySet(new RegisterObserver());
			}
		}).doOnDispose(new Action() {
			@Override
			public final void run() {
				class UnregisterObserver extends c.f.b.m implements c.f.a.b_2 {
					@Override
					public Object invoke(Object p1) {
						unregister((SettingContentObserver) p1);
						return c.u.a;
					}

					public final void unregister(SettingContentObserver it) {
						getContext().getContentResolver().unregisterContentObserver(it);
						// The source is released after unregistering, so no callback can still
						// target its handler.
						backgroundSource.release();
					}

					UnregisterObserver() {
						super(1);
					}
				}
				observerHolder.consume(new UnregisterObserver());
			}
		});
		return doOnDispose;
	}
}
