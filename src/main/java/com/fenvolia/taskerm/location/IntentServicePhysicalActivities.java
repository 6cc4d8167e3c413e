/*
 * Receives activity-recognition intents and turns them into TransitionEvent lists for the base
 * intent service to publish. parseItems first tries to read a plain recognition result and, when
 * that yields nothing, a transition result; each path wraps the library events in TransitionEvent
 * and logs them. Publishing goes through the static ActivitySubjectHolder, whose subject is one
 * PublishSubject created lazily and shared by every service instance and subscriber.
 */
package com.fenvolia.taskerm.location;

import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.fenvolia.taskerm.rx.IntentServiceSubject;
import com.fenvolia.taskerm.rx.UpdatePublisher;
import com.fenvolia.taskerm.util.MiscUtils;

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

public final class IntentServicePhysicalActivities extends IntentServiceSubject<TransitionEvent> {
    /**
     * Static, so subscribers keep the same holder and subject across service instances.
     */
    public static final ActivitySubjectHolder subjectHolder = new ActivitySubjectHolder((DefaultConstructorMarker)null);
    /**
     * Kotlin's lazy runs PublishSubjectFactory on the first getValue and returns that same subject
     * afterwards.
     */
    private static final Lazy subject = LazyKt.lazy((Function0)PublishSubjectFactory.INSTANCE);

    @Override
    public UpdatePublisher getEmitter() {
        return getSubjectHolder();
    }

    protected ActivitySubjectHolder getSubjectHolder() {
        return subjectHolder;
    }

    private final List<TransitionEvent> parseActivityRecognition(Intent intent) {
        ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
        List<TransitionEvent> events;
        if (result != null) {
            // Only the single most probable activity is used; other detected activities are
            // dropped.
            DetectedActivity activityResult = result.getMostProbableActivity();
            if (activityResult != null) {
                // Builds a synthetic transition event with transition type 0, stamped with
                // MiscUtils.getCurrentTimeMillis.
                ActivityTransitionEvent transition = new ActivityTransitionEvent(activityResult.getType(), 0, MiscUtils.getCurrentTimeMillis());
                // This path passes false as the flag and logs with "update"; parseTransitionResult
                // passes true and logs with "transition".
                TransitionEvent journalEvent = new TransitionEvent(transition, intent, false);
                journalEvent.logTransition("update");
                events = CollectionsKt.listOf(journalEvent);
                return events;
            }
        }

        // Returning null, not an empty list, is what makes parseItems fall through to the
        // transition parser.
        events = (List<TransitionEvent>)null;
        return events;
    }

    private final List<TransitionEvent> parseTransitionResult(final Intent intent) {
        ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
        List<TransitionEvent> events;
        if (result != null) {
            List<ActivityTransitionEvent> transitionEvents = result.getTransitionEvents();
            Iterable<ActivityTransitionEvent> iterable = (Iterable<ActivityTransitionEvent>)transitionEvents;
            // The capacity is the event count, since a List is a Collection; 10 applies only to
            // non-collection iterables.
            Collection<TransitionEvent> journalEvents = new ArrayList<TransitionEvent>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            Iterator<ActivityTransitionEvent> iterator = iterable.iterator();

            while(iterator.hasNext()) {
                ActivityTransitionEvent event = iterator.next();
                TransitionEvent journalEvent = new TransitionEvent(event, intent, true);
                journalEvent.logTransition("transition");
                journalEvents.add(journalEvent);
            }

            events = (List<TransitionEvent>)journalEvents;
            return events;
        } else {
            // When neither parser recognizes the intent, parseItems hands this null to the base
            // class.
            events = (List<TransitionEvent>)null;
            return events;
        }
    }

    @Override
    protected List<TransitionEvent> parseItems(Intent intent) {
        List<TransitionEvent> items;
        // An intent holding a recognition result is never read as a transition result.
        return (items = this.parseActivityRecognition(intent)) == null?this.parseTransitionResult(intent):items;
    }

    public IntentServicePhysicalActivities() {
        super("IntentServicePhysicalActivities");
    }

    public static final class ActivitySubjectHolder extends UpdatePublisher<TransitionEvent> {
        @Override
        protected PublishSubject<TransitionEvent> getSubject() {
            return (PublishSubject<TransitionEvent>)IntentServicePhysicalActivities.subject.getValue();
        }

        private ActivitySubjectHolder() {
        }

        public ActivitySubjectHolder(DefaultConstructorMarker marker) {
            this();
        }
    }
}
