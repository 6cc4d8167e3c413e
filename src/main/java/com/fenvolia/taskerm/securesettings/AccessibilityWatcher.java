/*
 * Turns changes to the enabled accessibility services into one debounced stream of
 * SecureSettingChange values. Two sources feed a shared PublishSubject: an observable on the
 * Secure setting "enabled_accessibility_services", and a broadcast receiver that re-reads the
 * enabled services whenever a package changes. Both sources are built lazily, started in observe's
 * subscribe hook and undone in its dispose hook, so nothing is registered or subscribed until a
 * caller subscribes. A subscriber sees an item only after one second passes with no newer item.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fenvolia.taskerm.accessibility.SecureAccessibilitySetting;
import com.fenvolia.taskerm.settings.ComponentNameList;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.SettableLazy;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AccessibilityWatcher {
    /**
     * Holds the package-change receiver that ReceiverFactory builds on demand; observe registers
     * it with the context on subscribe and unregisters it on dispose.
     */
    private SettableLazy<ReceiverFactory.PackageChangeReceiver> receiver = new SettableLazy<ReceiverFactory.PackageChangeReceiver>(new ReceiverFactory());

    private final Context context;

    /**
     * Holds the setting-change stream that StreamFactory builds on demand; observe subscribes to
     * it on subscribe and disposes that subscription on dispose.
     */
    private SettableLazy<Observable<SecureSettingChange>> stream = new SettableLazy<Observable<SecureSettingChange>>(new StreamFactory());

    /**
     * Subscription that pipes the setting stream into the publisher, kept so the dispose hook can
     * end it; it is null until the stream callback first runs.
     */
    private Disposable disposable;

    private ComponentNameList componentNames = new ComponentNameList();

    public final Context getContext() {
        return this.context;
    }

    public AccessibilityWatcher(Context context) {
        this.context = context;
    }

    /**
     * Returns the publisher with lifecycle hooks and a one-second debounce, so a burst such as
     * three package broadcasts within half a second reaches subscribers as the last item only. The
     * hooks run for each subscription to and each disposal of the returned observable.
     */
    public final Observable<SecureSettingChange> observe() {
        return getPublisher()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable it) {
                        // Starts both sources: the stream callback receives the lazily built
                        // setting observable and subscribes it, and the receiver callback receives
                        // the lazily built receiver and registers it.
                        stream.trySet(new StreamSubscriber());
                        receiver.trySet(new ReceiverRegistrar());
                    }

                    final class ReceiverRegistrar extends Lambda<Unit> implements Function1<ReceiverFactory.PackageChangeReceiver, Unit> {
                        ReceiverRegistrar() {
                            super(1);
                        }

                        @Override
                        public Unit invoke(ReceiverFactory.PackageChangeReceiver it) {
                            // Package-changed broadcasts carry a package: data URI, and an Android
                            // filter without a matching data scheme would not match them, so the
                            // scheme is added here.
                            IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_CHANGED");
                            filter.addDataScheme("package");
                            ContextUtils.registerReceiver$default(AccessibilityWatcher.this.getContext(), it, filter, false, 4, null);
                            return Unit.INSTANCE;
                        }
                    }

                    final class StreamSubscriber extends Lambda<Unit> implements Function1<Observable<SecureSettingChange>, Unit> {
                        StreamSubscriber() {
                            super(1);
                        }

                        @Override
                        public Unit invoke(Observable<SecureSettingChange> it) {
                            // Forwards every setting change into the publisher, so observe's
                            // subscribers receive these alongside the broadcast-driven items.
                            disposable = it.subscribe(new Consumer<SecureSettingChange>() {
                                @Override
                                public final void accept(SecureSettingChange it) {
                                    getPublisher().onNext(it);
                                }
                            });
                            return Unit.INSTANCE;
                        }
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public final void run() {
                        // Undoes both steps of the subscribe hook: the setting stream subscription
                        // is disposed and the broadcast receiver is unregistered.
                        stream.consume(new ObserverDisposer());
                        receiver.consume(new ReceiverUnregistrar());
                    }

                    final class ObserverDisposer extends Lambda<Unit> implements Function1<Observable<SecureSettingChange>, Unit> {
                        ObserverDisposer() {
                            super(1);
                        }

                        @Override
                        public Unit invoke(Observable<SecureSettingChange> it) {
                            // The field stays null if the stream callback never ran, which the
                            // null check covers.
                            Disposable current = disposable;
                            if (current != null) {
                                current.dispose();
                            }
                            return Unit.INSTANCE;
                        }
                    }

                    final class ReceiverUnregistrar extends Lambda<Unit> implements Function1<ReceiverFactory.PackageChangeReceiver, Unit> {
                        ReceiverUnregistrar() {
                            super(1);
                        }

                        @Override
                        public Unit invoke(ReceiverFactory.PackageChangeReceiver it) {
                            ContextUtils.unregisterReceiver(AccessibilityWatcher.this.getContext(), it);
                            return Unit.INSTANCE;
                        }
                    }
                })
                .debounce(1L, TimeUnit.SECONDS);
    }

    /**
     * Returns the PublishSubject held by the publisher lazy, creating it through SubjectFactory on
     * the first call and returning that same subject afterwards. Being a PublishSubject, it gives
     * a new subscriber only items emitted after it subscribes, with no replay of the current
     * setting.
     */
    private PublishSubject<SecureSettingChange> getPublisher() {
        Lazy lazy = publisher;

        KProperty property = $$delegatedProperties[0];

        return (PublishSubject) lazy.getValue();
    }

    /**
     * Kotlin's lazy defaults to synchronized initialization, so concurrent first calls to
     * getPublisher still share one subject.
     */
    private final Lazy publisher = LazyKt.lazy(SubjectFactory.INSTANCE);

    static final KProperty[] $$delegatedProperties = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AccessibilityWatcher.class), "publisher", "getPublisher()Lio/reactivex/subjects/PublishSubject;"))};

    /**
     * Stateless factory shared through INSTANCE; each invoke makes a new PublishSubject, but the
     * lazy calls it just once.
     */
    static final class SubjectFactory extends Lambda<PublishSubject<SecureSettingChange>> implements Function0<PublishSubject<SecureSettingChange>> {
        public static final SubjectFactory INSTANCE;

        @Override
        public PublishSubject<SecureSettingChange> invoke() {
            return this.createSubject();
        }

        public final PublishSubject<SecureSettingChange> createSubject() {
            return PublishSubject.create();
        }

        static {
            INSTANCE = new SubjectFactory();
        }

        SubjectFactory() {
            super(0);
        }
    }

    final class StreamFactory extends Lambda<Observable<SecureSettingChange>> implements Function0<Observable<SecureSettingChange>> {
        public final Observable<SecureSettingChange> createStream() {
            // The defaults mask 28 is 4 + 8 + 16, so SettingsKey replaces the passed cached,
            // minValue and maxValue with false, 0 and Integer.MAX_VALUE.
            return (new SecureSettingObservable(AccessibilityWatcher.this.getContext(), new SettingsKey(SecureSettingType.Secure, "enabled_accessibility_services", false, 0, 0, 28, null), null, 4, null)).observeSettingChanges();
        }

        @Override
        public Observable<SecureSettingChange> invoke() {
            return this.createStream();
        }

        StreamFactory() {
            super(0);
        }
    }

    /**
     * Inner class, so each PackageChangeReceiver it builds can reach the enclosing watcher's
     * publisher.
     */
    final class ReceiverFactory extends Lambda<ReceiverFactory.PackageChangeReceiver> implements Function0<ReceiverFactory.PackageChangeReceiver> {
        public final PackageChangeReceiver createReceiver() {
            return new PackageChangeReceiver();
        }

        @Override
        public PackageChangeReceiver invoke() {
            return this.createReceiver();
        }

        ReceiverFactory() {
            super(0);
        }

        // Publishes the current accessibility services whenever a package changes
        public final class PackageChangeReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null context or intent is ignored; the intent's package is not inspected, so
                // any matching broadcast triggers a fresh read.
                if (context != null && intent != null) {
                    String services = ContextUtils.getEnabledAccessibilityServices(context);
                    // A null services string becomes the empty string, so the write value handed
                    // on is never null.
                    SecureSettingWrite write = new SecureSettingWrite(new SecureAccessibilitySetting(), services == null ? "" : services);
                    // Pushes straight into the publisher, bypassing the setting stream; the item
                    // still passes through observe's debounce.
                    AccessibilityWatcher.this.getPublisher().onNext(new SecureSettingChange(write, -1, true));
                }
            }
        }
    }
}
