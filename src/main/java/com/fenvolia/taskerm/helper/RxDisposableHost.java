/*
 * Base helper that owns background work started for a Context and ends it in one place. The
 * subscribe and run methods that create a subscription hand its Disposable to track, which records
 * it in a CompositeDisposable and in a separate set whose size triggers a background sweep of
 * entries already disposed. Subscribe methods first pass their source through the overridable wrap
 * hooks. The coroutine scope, composite, set and sensor manager are lazily built on first read.
 * dispose and dispose2 end everything through onDispose2.
 */
package com.fenvolia.taskerm.helper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import kotlin.LazyKt;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ActionCallable;
import com.fenvolia.taskerm.util.Lazies;
import com.fenvolia.taskerm.util.Logger2;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.Schedulable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import net.ixletro.android.taskerm.SystemServices;
import net.ixletro.android.taskerm.TaskerLog;
import net.ixletro.android.taskerm.ValueEvaluator;

public class RxDisposableHost {


    /**
     * Lazy holder, filled by its factory on first read through the matching getter and then
     * returned unchanged; the other lazy fields below work the same way.
     */
    private final kotlin.Lazy coroutineScope$delegate;
    /**
     * Built eagerly; gives runOnSensors its scheduler and registerSensor its handler, and
     * onDispose2 calls quit on it.
     */
    private final Logger2 sensorsBg;
    private final kotlin.Lazy sensorManager$delegate;
    /**
     * Set when a sweep is queued and cleared by that sweep, so track does not queue another while
     * one is pending.
     */
    private boolean disposing;
    private final Scheduler scheduler;

    private final Context context;
    /**
     * The composite is what onDispose2 disposes; the set holds the same disposables so track can
     * read a size and the sweep can scan them.
     */
    private final kotlin.Lazy disposables$delegate;
    private final kotlin.Lazy disposablesSet$delegate;

    public RxDisposableHost(Context context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.coroutineScope$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) CoroutineScopeFactory.INSTANCE);
        this.disposables$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) CompositeDisposableFactory.INSTANCE);
        this.disposablesSet$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) DisposableSetFactory.INSTANCE);
        // Default for background work. getBackgroundThread is overridable, and the run and background
        // methods read the scheduler through that getter.
        this.scheduler = RxHelper.IO_SCHEDULER;
        // Loads the SensorManager from SystemServices with the "HB" tag, using getContext, the
        // first time getSensorManager$delegate is read.
        final class SensorManagerLoader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            @Override
            public Object invoke() {
                return create();
            }

            public final SensorManager create() {
                return SystemServices.getSensorManager(RxDisposableHost.this.getContext(), "HB");
            }

            SensorManagerLoader() {
                super(0);
            }
        }
        this.sensorManager$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0) new SensorManagerLoader());
        this.sensorsBg = Lazies.create("Sensors");
    }

    public final Context getContext() {
        return this.context;
    }

    /** Subscribes to the completable and tracks the subscription. */
    public final void track(io.reactivex.Completable completable) {
        // Uses the no-callback overload, so only RxHelper.subscribeWithErrorHandler with this
        // context sees the outcome.
        subscribeCompletable(completable);
    }

    protected final void track(Disposable disposable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        // Every tracked disposable goes into both collections; dispose reaches them through the
        // composite, and the sweep prunes both together.
        this.getDisposables$delegate().add(disposable);
        this.getDisposablesSet$delegate().add(disposable);
        // Once many disposables are tracked, drop the ones that are already disposed in the background
        if (this.getDisposablesSet$delegate().size() > 300 && !disposing) {
            disposing = true;
            final class DisposedRemover extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
                @Override
                public Object invoke() {
                    removeDisposed();
                    return kotlin.Unit.INSTANCE;
                }

                public final void removeDisposed() {
                    Set set = disposablesSetOf(RxDisposableHost.this);
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(set, "disposablesSet");
                    Iterable iterable = (Iterable) set;
                    Collection collection = new ArrayList<>();
                    // Disposed entries are gathered into a new list first, so the set is not
                    // changed while it is being walked.
                    for (Object element : iterable) {
                        Disposable candidate = (Disposable) element;
                        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
                        if (candidate.isDisposed()) {
                            collection.add(element);
                        }
                    }
                    List disposed = (List) collection;
                    // Logs the count to drop and the composite and set sizes before removal, e.g.
                    // Disposing 120; Sizes: 305-305.
                    TaskerLog.debug("HB", "Disposing " + disposed.size() + "; Sizes: " + disposablesOf(RxDisposableHost.this).size() + "-" + disposablesSetOf(RxDisposableHost.this).size());
                    for (Disposable toRemove : (List<Disposable>) disposed) {
                        // CompositeDisposable.remove also disposes what it removes, which has no
                        // further effect since every entry here is already disposed.
                        disposablesOf(RxDisposableHost.this).remove(toRemove);
                        disposablesSetOf(RxDisposableHost.this).remove(toRemove);
                    }
                    // Cleared only after removal, so a track call reaching the threshold during
                    // the sweep does not queue a second one.
                    setDisposing(RxDisposableHost.this, false);
                }

                DisposedRemover() {
                    super(0);
                }
            }
            // The pass runs on getBackgroundThread, off the caller's thread. The Disposable it returns is
            // not tracked.
            RxHelper.runOnScheduler(this.getBackgroundThread(), (kotlin.jvm.functions.Function0) new DisposedRemover());
        }

    }

    /**
     * Read at call time by the cleanup sweep, runInBackground, runOnBackground, backgroundSingle,
     * flatBackgroundSingle and toCompletable2, so an override moves all of them.
     */
    public Scheduler getBackgroundThread() {
        return this.scheduler;
    }

    /**
     * Default-argument entry: bit value 2 in defaults marks the consumer as omitted and replaces
     * it with null, and a non-null superCall throws UnsupportedOperationException. E.g. defaults =
     * 2 discards a passed consumer, defaults = 0 keeps it.
     */
    public static Disposable subscribeObservable(RxDisposableHost host, Observable observable, Consumer consumer, int defaults, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subscribe");
        } else {
            if ((defaults & 2) != 0) {
                consumer = (Consumer) null;
            }

            return host.subscribeObservable(observable, consumer);
        }
    }

    /**
     * Wraps through wrapObservable, subscribes via RxHelper's error-handling helper with this
     * context, tracks the result and also returns it so the caller can end this one subscription
     * early.
     */
    public final <T extends Object> Disposable subscribeObservable(Observable<T> observable, Consumer<T> consumer) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(observable, "single");
        Disposable disposable = RxHelper.subscribeWithErrorHandler(this.wrapObservable(observable), this.context, consumer);
        this.track(disposable);
        return disposable;
    }

    /**
     * Errors go to errorConsumer instead of RxHelper's helper. RxJava's Single.subscribe rejects a
     * null for either consumer, so both are required here.
     */
    public final <T extends Object> void subscribeSingleWithErrors(Single<T> single, Consumer<T> consumer, Consumer<Throwable> errorConsumer) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(single, "single");
        Disposable disposable = this.wrapSingle(single).subscribe(consumer, errorConsumer);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "modify(single).subscribe(consumer, consumerErrors)");
        this.track(disposable);
    }

    /**
     * Same default handling as the Observable form: defaults & 2 nulls the consumer.
     */
    public static void subscribeSingle(RxDisposableHost host, Single single, Consumer consumer, int defaults, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subscribe");
        } else {
            if ((defaults & 2) != 0) {
                consumer = (Consumer) null;
            }

            host.subscribeSingle(single, consumer);
        }
    }

    /**
     * consumer may be null, as the silent and one-argument forms pass; what a null consumer or an
     * error leads to is decided by RxHelper.subscribeWithErrorHandler.
     */
    public final <T extends Object> void subscribeSingle(Single<T> single, Consumer<T> consumer) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(single, "single");
        this.track(RxHelper.subscribeWithErrorHandler(this.wrapSingle(single), this.context, consumer));
    }

    /**
     * Same default handling, here nulling onComplete.
     */
    public static void subscribeCompletable(RxDisposableHost host, Completable completable, kotlin.jvm.functions.Function0 onComplete, int defaults, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subscribe");
        } else {
            if ((defaults & 2) != 0) {
                onComplete = (kotlin.jvm.functions.Function0) null;
            }

            host.subscribeCompletable(completable, onComplete);
        }
    }

    public final void subscribeCompletable(Completable completable, kotlin.jvm.functions.Function0<kotlin.Unit> onComplete) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(completable, "completable");
        this.track(RxHelper.subscribeWithErrorHandler(this.wrapCompletable(completable), this.context, onComplete));
    }

    /**
     * ActionWrapper skips a null onComplete and ErrorConsumer skips a null errorConsumer, so both
     * may be null; with no errorConsumer an error is discarded.
     */
    public final void subscribeCompletableWithErrors(Completable completable, kotlin.jvm.functions.Function0<kotlin.Unit> onComplete, Consumer<Throwable> errorConsumer) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(completable, "completable");
        Disposable disposable = this.wrapCompletable(completable).subscribe((Action) new ActionWrapper(onComplete), (Consumer) new ErrorConsumer(errorConsumer));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "modify(completable).subs\u2026umerErrors?.accept(it) })");
        this.track(disposable);
    }

    /**
     * Lets outside code put an existing subscription under this host's tracking, sweep and
     * dispose.
     */
    public final void addDisposable(Disposable disposable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(disposable, "disposable");
        this.track(disposable);
    }

    /**
     * Same default handling, here nulling the Runnable.
     */
    public static void subscribeRunnable(RxDisposableHost host, Completable completable, Runnable runnable, int defaults, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subscribeJava");
        } else {
            if ((defaults & 2) != 0) {
                runnable = (Runnable) null;
            }

            host.subscribeRunnable(completable, runnable);
        }
    }

    /**
     * Runnable form of subscribeCompletable for Java callers; the runnable goes to RxHelper's
     * Runnable overload unchanged, null included.
     */
    public final void subscribeRunnable(Completable completable, Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(completable, "completable");
        this.track(RxHelper.subscribeWithErrorHandler(this.wrapCompletable(completable), this.context, runnable));
    }

    /**
     * Same default handling, here nulling the Function1.
     */
    public static void subscribeFunction(RxDisposableHost host, Single single, kotlin.jvm.functions.Function1 function, int defaults, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subscribeKt");
        } else {
            if ((defaults & 2) != 0) {
                function = (kotlin.jvm.functions.Function1) null;
            }

            host.subscribeFunction(single, function);
        }
    }

    /**
     * Function1 form for Kotlin lambdas; subscribeCallable arrives here with an ActionCallAdapter
     * wrapping its action.
     */
    public final <T extends Object> void subscribeFunction(Single<T> single, kotlin.jvm.functions.Function1<? super T, kotlin.Unit> function) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(single, "single");
        this.track(RxHelper.subscribeWithErrorHandler(this.wrapSingle(single), this.context, function));
    }

    // Kotlin callers' forms of the calls above without a callback
    public final <T extends Object> void subscribeSingle(Single<T> single) {
        subscribeSingle(single, null);
    }

    public final void subscribeCompletable(Completable completable) {
        subscribeCompletable(completable, null);
    }

    /** The block's result, worked out on the background thread when subscribed. */
    public final <T extends Object> Single<T> subscribeFunction(kotlin.jvm.functions.Function0<? extends T> block) {
        // Nothing is tracked here; the Single becomes a tracked subscription only when passed to
        // one of the subscribe methods.
        return backgroundSingle(block);
    }

    public void onPause() {
    }

    public final void dispose2() {
        // dispose and dispose2 both end here, so overriding onDispose2 covers either entry point.
        onDispose2();
    }

    /** dispose2 under its other name; a helper that overrides it adds its cleanup and calls super. */
    public void dispose() {
        dispose2();
    }

    /** Does the disposing; subclasses add their own cleanup after calling this. */
    public void onDispose2() {
        // Reading the scope and composite here builds them if never used, so disposing a fresh
        // host makes and ends them at once. After this, track still adds to the set, but the
        // disposed composite disposes each new entry at once.
        this.getSensors().quit();
        CoroutineScopeKt.cancel(this.getCoroutineScope(), null);
        this.getDisposables$delegate().dispose();
    }

    /**
     * Runs the function on getBackgroundThread and tracks the run so onDispose2 disposes it if it
     * is still pending.
     */
    public final void runInBackground(kotlin.jvm.functions.Function0<kotlin.Unit> getter) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(getter, "getter");
        Disposable disposable = RxHelper.runOnScheduler(this.getBackgroundThread(), getter);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "com.fenvolia.taskerm.rx.\u2026backgroundThread, getter)");
        this.track(disposable);
    }

    public final void runOnBackground(Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // Runnable counterpart of runInBackground, scheduled through RxHelper.doIn.
        Disposable disposable = RxHelper.doIn(this.getBackgroundThread(), runnable);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "com.fenvolia.taskerm.rx.\u2026ckgroundThread, runnable)");
        this.track(disposable);
    }

    public final void runOn(Scheduler scheduler, Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(scheduler, "scheduler");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // Identical in effect to runOnScheduler: runs on the given scheduler and tracks the run.
        Disposable disposable = RxHelper.doIn(scheduler, runnable);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "com.fenvolia.taskerm.rx.doIn(scheduler, runnable)");
        this.track(disposable);
    }

    public final void runOnSensors(Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // Uses the sensors helper's scheduler, the same helper whose handler registerSensor gives
        // SensorManager for callbacks.
        Disposable disposable = RxHelper.doIn(this.getSensors().getScheduler(), runnable);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "com.fenvolia.taskerm.rx.\u2026sors.scheduler, runnable)");
        this.track(disposable);
    }

    public final void runOnScheduler(Scheduler scheduler, Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(scheduler, "scheduler");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        Disposable disposable = RxHelper.doIn(scheduler, runnable);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "com.fenvolia.taskerm.rx.doIn(scheduler, runnable)");
        this.track(disposable);
    }

    public final void runOnMain(Runnable run) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(run, "runnable");
        // Not tracked, so onDispose2 cannot stop it.
        RxHelper.runOnMainThread(run);
    }

    public final void runBlocking(Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // Blocks the calling thread until RxHelper.completableOnMainThread's completable finishes;
        // not tracked, and blockingAwait rethrows any error it ends with.
        RxHelper.completableOnMainThread(runnable).blockingAwait();
    }

    public final <T extends Object> Single<T> backgroundSingle(kotlin.jvm.functions.Function0<? extends T> runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // Returns without subscribing or tracking; the block runs on getBackgroundThread only once
        // the Single is subscribed.
        return RxHelper.fromCallableOn(this.getBackgroundThread(), runnable);
    }

    public final <T extends Object> Single<T> flatBackgroundSingle(kotlin.jvm.functions.Function0<? extends Single<T>> runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // The function yields a Single; RxHelper.deferSingleOn builds the result from it on
        // getBackgroundThread, and nothing is tracked until it is subscribed through this host.
        return RxHelper.deferSingleOn(this.getBackgroundThread(), runnable);
    }

    public final void runAsCompletable(Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // defaults = 2 drops the completion callback, so only RxHelper.subscribeWithErrorHandler
        // sees the outcome; the subscription is tracked.
        subscribeCompletable(this, toCompletable2(runnable), (kotlin.jvm.functions.Function0) null, 2, (Object) null);
    }

    public final Completable toCompletable2(Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        return RxHelper.completableOn(this.getBackgroundThread(), runnable);
    }

    public final Completable runOnTaskerScheduler(Schedulable<?> scheduler, Runnable runnable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(scheduler, "scheduler");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(runnable, "runnable");
        // Returned unsubscribed and untracked; the caller owns the subscription.
        return RxHelper.completableOnHandler(scheduler, runnable);
    }

    /**
     * Overridable; onDispose2, runOnSensors and registerSensor all read it, so an override changes
     * which helper they use and which one is quit.
     */
    public Logger2 getSensors() {
        return this.sensorsBg;
    }

    public final boolean registerSensor(SensorManager sensorManager, SensorEventListener listener, Sensor sensor, int samplingPeriod) {
        boolean registered = false;
        // False without registering when listener, sensor or manager is null; otherwise
        // SensorManager's own result, with events delivered on the sensors helper's handler.
        // samplingPeriod goes through unchanged, in microseconds or a SENSOR_DELAY_ constant.
        if (listener != null && sensor != null) {
            return sensorManager != null ? sensorManager.registerListener(listener, sensor, samplingPeriod, this.getSensors().getHandler()) : registered;
        }
        return false;
    }

    public final kotlin.Unit unregisterSensor(SensorManager sensorManager, SensorEventListener listener) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(listener, "listener");
        kotlin.Unit result;
        // Returns Unit after removing the listener from all its sensors, or null when there is no
        // manager, so callers can tell whether unregistering happened.
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
            result = kotlin.Unit.INSTANCE;
        } else {
            result = null;
        }
        return result;
    }

    public final void setTaskerVariable(String name, String value, Bundle localVars, String tag) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(name, "name");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(value, "value");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(localVars, "localVars");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(tag, "tag");
        // The fourth argument is always true here; localVars and tag pass through unchanged.
        ValueEvaluator.setVariable(this.context, name, value, true, localVars, tag);
    }

    protected final <T extends Object> void subscribeCallable(Single<T> single, ActionCallable<T> action) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(single, "receiver$0");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(action, "action");
        // observeOnMain is applied before subscribing, so the ActionCallAdapter calls action.call
        // with each value where that operator delivers it.
        subscribeFunction(RxHelper.observeOnMain(single), (kotlin.jvm.functions.Function1) new ActionCallAdapter(action));
    }

    public final String getString2(int resId) {
        // Looks up the string with an empty argument array, so no format values are filled in.
        return ResourceStrings.getString(resId, this.context, new Object[0]);
    }

    private final CompositeDisposable getDisposables$delegate() {
        kotlin.Lazy lazy = this.disposables$delegate;
        kotlin.reflect.KProperty property = propertyDelegates[1];
        // Lazy's default synchronized mode builds the composite once and returns that same
        // instance afterwards, from any thread.
        return (CompositeDisposable) lazy.getValue();
    }

    private final Set<Disposable> getDisposablesSet$delegate() {
        kotlin.Lazy lazy = this.disposablesSet$delegate;
        kotlin.reflect.KProperty property = propertyDelegates[2];
        return (Set) lazy.getValue();
    }

    public <T extends Object> Observable<T> wrapObservable(Observable<T> observable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(observable, "observable");
        // Identity hooks: subclasses may override wrapObservable, wrapSingle and wrapCompletable
        // to add operators to every source before the subscribe methods subscribe it.
        return observable;
    }

    public <T extends Object> Single<T> wrapSingle(Single<T> single) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(single, "single");
        return single;
    }

    public final void subscribeCompletableSilently(Completable completable) {
        // Silent forms: defaults = 2 subscribes with no callback, leaving only
        // RxHelper.subscribeWithErrorHandler's handling; subscribeSilently is another name for
        // subscribeSingleSilently.
        subscribeCompletable(this, completable, (kotlin.jvm.functions.Function0) null, 2, (Object) null);
    }

    public final void subscribeCompletableSilentlyRunnable(Completable completable) {
        subscribeRunnable(this, completable, (Runnable) null, 2, (Object) null);
    }

    public final <T extends Object> void subscribeSilently(Single<T> single) {
        subscribeSingleSilently(single);
    }

    public final <T extends Object> void subscribeSingleSilently(Single<T> single) {
        subscribeSingle(this, single, (Consumer) null, 2, (Object) null);
    }

    public Completable wrapCompletable(Completable completable) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(completable, "completable");
        return completable;
    }

    public final CoroutineScope getCoroutineScope() {
        kotlin.Lazy lazy = this.coroutineScope$delegate;
        kotlin.reflect.KProperty property = propertyDelegates[0];
        // After onDispose2 cancels it the same scope is still returned, and coroutines launched in
        // it afterwards are cancelled at once.
        return (CoroutineScope) lazy.getValue();
    }

    public final SensorManager getSensorManager$delegate() {
        kotlin.Lazy lazy = this.sensorManager$delegate;
        kotlin.reflect.KProperty property = propertyDelegates[3];
        // The first read asks SystemServices and caches whatever comes back, null included;
        // registerSensor and unregisterSensor accept a null manager.
        return (SensorManager) lazy.getValue();
    }

    /**
     * Static accessors let the nested sweep class reach this host's private collections and flag.
     */
    public static final Set disposablesSetOf(RxDisposableHost host) {
        return host.getDisposablesSet$delegate();
    }

    public static final void setDisposing(RxDisposableHost host, boolean disposing) {
        host.disposing = disposing;
    }

    public static final CompositeDisposable disposablesOf(RxDisposableHost host) {
        return host.getDisposables$delegate();
    }

    /**
     * Descriptors for the four lazy properties in order coroutineScope, disposables,
     * disposablesSet, sensorManager; the getters read them at indexes 0 to 3 to match.
     */
    static final kotlin.reflect.KProperty[] propertyDelegates;

    static {
        kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RxDisposableHost.class), "coroutineScope", "getCoroutineScope()Lkotlinx/coroutines/CoroutineScope;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RxDisposableHost.class), "disposables", "getDisposables()Lio/reactivex/disposables/CompositeDisposable;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RxDisposableHost.class), "disposablesSet", "getDisposablesSet()Ljava/util/Set;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(RxDisposableHost.class), "sensorManager", "getSensorManager()Landroid/hardware/SensorManager;"))};
        propertyDelegates = properties;
    }
}
