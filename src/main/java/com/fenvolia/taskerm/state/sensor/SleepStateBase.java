/*
 * Shared sleep-monitoring logic in which the latest sleep event is saved in the state preferences
 * under "latestsleep" and every condition check reads it back. isSatisfied checks runtime
 * permissions, subscribes to the shared sleep publisher and requests updates. Each event is saved
 * first and then passed to the subclass's onSleepEvent. stopMonitoring disposes the subscription
 * and cancels the updates. matchesCondition compares the stored event with the input's thresholds
 * and uses defaults for unset values.
 */
package com.fenvolia.taskerm.state.sensor;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Pair;

import com.fenvolia.taskerm.sensormonitor.ConditionBase;
import com.fenvolia.taskerm.configurable.ConditionMonitor;
import com.fenvolia.taskerm.configurable.ConditionWithId;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;

public abstract class SleepStateBase<TCondition extends ConditionBase<SleepInput, ?, ?, ?, ?, ?>, THasArguments extends HasArguments, TId> implements ConditionMonitor<SleepInput, THasArguments>, ConditionWithId<TCondition, SleepInput, THasArguments, TId> {

    protected final SleepingEvent loadLatestSleep(Context context) {
        SharedPreferences preferencesState = DialogRunner.getStatePreferences(context);
        // Kotlin default-argument call: mask 1 leaves the first argument at its default.
        SleepingEvent latestSleep = (SleepingEvent) ResourceStrings.runSafely(null, (Function0) (new LatestSleepLoader(preferencesState, "latestsleep", new Pair[0])), 1, null);
        // A null result, such as when nothing is stored yet, falls back to a fresh SleepingEvent,
        // so this method never returns null.
        if (latestSleep == null) {
            latestSleep = new SleepingEvent();
        }

        return latestSleep;
    }

    protected final void saveLatestSleep(Context context, SleepingEvent value) {
        SharedPreferences preferencesState = DialogRunner.getStatePreferences(context);
        // Writes under the same key that loadLatestSleep reads.
        DialogRunner.putValue(context, "latestsleep", (Object) value, preferencesState, null, 8, null);
    }

    public boolean matchesCondition(MonitorService service, SleepInput input, THasArguments hasArguments) {
        SleepingEvent latestEvent = this.loadLatestSleep((Context) service);
        // Unset thresholds default to a minimum confidence of 85, maximum light of 2 and maximum
        // motion of 2. For example, an event with confidence 90, light 1 and motion 3 passes the
        // confidence and light checks but fails on motion, because 3 > 2.
        if (latestEvent.getConfidence() < (input.getMinConfidence() != null ? input.getMinConfidence() : 85)) {
            return false;
        }
        if (latestEvent.getLight() > (input.getMaxLight() != null ? input.getMaxLight() : 2)) {
            return false;
        }
        // The bounds are inclusive, so with the defaults, light 2 and motion 2 still match, and so
        // does confidence 85.
        return latestEvent.getMotion() <= (input.getMaxMotion() != null ? input.getMaxMotion() : 2);
    }

    private Disposable subscription;

    @Override
    public boolean isSatisfied(final MonitorService service) {
        PermissionRequester.Companion companion = PermissionRequester.Companion;
        Context context = (Context) service;
        PermissionRequester permissionRequester = PermissionRequester.Companion.createRequesterWithDefaults(companion, context, 0, 2, null);
        // Without runtime permission, the missing-permission notifications are built and
        // subscribed to with the no-op consumer, and monitoring does not start.
        if (!permissionRequester.isRuntimeGranted()) {
            RxHelper.subscribeWithErrorHandler(PermissionRequester.buildMissingNotifications(permissionRequester, null, null, null, 7, null), context, (Function1) NoOpNotificationsConsumer.INSTANCE);
            return false;
        }
        // Subscribes before requesting updates because a PublishSubject does not replay items
        // emitted before a subscriber attaches.
        this.subscription = IntentServiceSleeping.sleepUpdates.getObservable().subscribe((Consumer) (new Consumer() {
            @Override
            public void accept(Object event) {
                this.onSleepEvent((SleepingEvent) event);
            }

            public final void onSleepEvent(SleepingEvent it) {
                // Saved before the subclass is notified, so a state recheck started there reads
                // this event.
                saveLatestSleep((Context) service, it);
                SleepStateBase.this.onSleepEvent(service, it);
            }
        }));
        IntentServiceSleeping.sleepUpdates.requestSleepUpdates(context);
        return true;
    }

    @Override
    public void stopMonitoring(MonitorService service) {
        // Null when isSatisfied never subscribed, as when permission was missing. The updates are
        // cancelled in either case.
        if (this.subscription != null) {
            this.subscription.dispose();
        }

        this.subscription = (Disposable) null;
        IntentServiceSleeping.sleepUpdates.cancelSleepUpdates((Context) service);
    }

    public abstract void onSleepEvent(MonitorService service, SleepingEvent sleepingEvent);

    @Override
    public boolean isConditionMet(MonitorService service, ProjectScene profile, THasArguments state, SleepInput input) {
        // Always true, because the real match is decided in matchesCondition against the stored
        // event.
        return true;
    }

    /**
     * No per-event work happens here. Events arrive through the subscription made in isSatisfied.
     */
    @Override
    public void handleMonitorEvent(MonitorService service, ProjectScene profile, THasArguments state, SleepInput input) {
    }
}
