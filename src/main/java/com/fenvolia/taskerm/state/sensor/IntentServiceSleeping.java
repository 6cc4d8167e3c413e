/*
 * Receives sleep classification intents from Play services activity recognition and converts each
 * SleepClassifyEvent into a SleepingEvent holding confidence, motion and light. The resulting list
 * goes to the IntentServiceSubject base for publishing. The nested SleepUpdates publisher is
 * shared through the static sleepUpdates field. It registers and removes the PendingIntent that
 * delivers these intents back here, and exposes one lazily created PublishSubject. SleepStateBase
 * subscribes to that subject first and then calls requestSleepUpdates, and it calls
 * cancelSleepUpdates to stop.
 */
package com.fenvolia.taskerm.state.sensor;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.location.SleepClassifyEvent;
import com.google.android.gms.location.SleepSegmentRequest;
import com.fenvolia.taskerm.rx.IntentServiceSubject;
import com.fenvolia.taskerm.rx.UpdatePublisher;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntentServiceSleeping extends IntentServiceSubject<SleepingEvent> {
    /**
     * The single shared publisher. The null argument only selects the public constructor.
     */
    public static final SleepUpdates sleepUpdates = new SleepUpdates(null);
    /**
     * Static, so every service instance and every publisher call emits through the same subject.
     */
    private static final Lazy subjectLazy = LazyKt.lazy((Function0) SubjectFactory.INSTANCE);

    public IntentServiceSleeping() {
        super("IntentServiceSleeping");
    }

    @Override
    protected List<SleepingEvent> parseItems(Intent intent) {
        // Stays null if the loader yields null, and in that case the base receives null instead of
        // a list.
        List<SleepingEvent> sleepList = null;
        // Kotlin default-argument call: mask 1 leaves the first argument at its default.
        List<SleepClassifyEvent> events = (List<SleepClassifyEvent>) ResourceStrings.runSafely(null, (Function0) new SleepEventsLoader(intent), 1, null);
        if (events != null) {
            Iterable iterable = (Iterable) events;
            // Presized to the source size (or 10 if the source is not a Collection). Each classify
            // event maps to exactly one SleepingEvent.
            Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                SleepClassifyEvent it = (SleepClassifyEvent) item;
                int confidence = it.getConfidence();
                int motion = it.getMotion();
                int light = it.getLight();
                SleepingEvent sleeping = new SleepingEvent(confidence, motion, light);
                destination.add(sleeping);
            }
            sleepList = (List) destination;
        }
        return sleepList;
    }

    @Override
    public UpdatePublisher getEmitter() {
        // Both accessors return the static sleepUpdates, so all service instances publish to the
        // same subject.
        return (UpdatePublisher) this.getPublisher();
    }

    protected SleepUpdates getPublisher() {
        return sleepUpdates;
    }


    public static final class SleepUpdates extends UpdatePublisher<SleepingEvent> {

        public void requestSleepUpdates(Context context) {
            // Registers with the request argument 2. Results arrive as intents to this service
            // through the PendingIntent built below.
            this.getLocationClient(context).requestSleepSegmentUpdates(this.getSleepPendingIntent(context), new SleepSegmentRequest(2));
        }

        private ActivityRecognitionClient getLocationClient(Context context) {
            return ActivityRecognition.getClient(context);
        }

        private PendingIntent getSleepPendingIntent(Context context) {
            Intent intent = new Intent(context, IntentServiceSleeping.class);
            // The fixed request code and identical intent make the request and cancel paths build
            // matching PendingIntents, which lets the removal find the earlier registration.
            // FLAG_UPDATE_CURRENT updates the extras of an existing one.
            return PendingIntent.getService(context, 171566986, intent, MiscUtils.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, intent));
        }

        public void cancelSleepUpdates(Context context) {
            // Depends on getSleepPendingIntent building a PendingIntent equal to the registered
            // one.
            this.getLocationClient(context).removeSleepSegmentUpdates(this.getSleepPendingIntent(context));
        }


        @Override
        protected PublishSubject<SleepingEvent> getSubject() {
            Lazy lazy = subjectLazy;
            return (PublishSubject) lazy.getValue();
        }


        private SleepUpdates() {
        }

        /**
         * Used by the static field. The marker argument is ignored.
         */
        public SleepUpdates(DefaultConstructorMarker marker) {
            this();
        }

    }

}
