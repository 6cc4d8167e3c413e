/*
 * Global registry of every event kind, looked up by event code, plus a small table of search tags
 * that map words to event codes. The event collection and the tag table are both Kotlin lazy
 * values, but reading allEvents2 during class initialization builds the collection as soon as the
 * class loads. getEventByCode, hasEvent and evaluateEvent all read that one collection.
 * matchEvents passes the tags, a search string, a result list and a code-to-name function to
 * CodeTagMatcher.
 */
package com.fenvolia.taskerm.event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;

import com.fenvolia.taskerm.sensormonitor.CodeTag;
import com.fenvolia.taskerm.sensormonitor.CodeTagMatcher;

import java.util.List;

import net.ixletro.android.taskerm.EventSpecs;

public final class EventRegistry {
    static final kotlin.reflect.KProperty[] delegatedProperties = {(kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(EventRegistry.class, "Tasker(6.6.18)_marketNoTrialRelease"), "allEvents", "getAllEvents()Lcom/fenvolia/taskerm/event/AllEvents;")), (kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(EventRegistry.class, "Tasker(6.6.18)_marketNoTrialRelease"), "eventTags", "getEventTags()[Lcom/fenvolia/taskerm/event/EventTag;"))};
    /**
     * These lazy fields must stay above allEvents2: static fields initialize in order, and
     * getAllEvents reads allEventsLazy, which would still be null if it were declared later.
     */
    private static final kotlin.Lazy allEventsLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) AllEventsFactory.INSTANCE);
    private static final kotlin.Lazy eventTagsLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) EventTagsFactory.INSTANCE);
    /** The same collection as getAllEvents, for the Kotlin callers that read it as allEvents2. */
    public static final AllEvents allEvents2 = getAllEvents();

    static final class AllEventsFactory extends Lambda<AllEvents> implements kotlin.jvm.functions.Function0<AllEvents> {
        public static final AllEventsFactory INSTANCE = new AllEventsFactory();

        AllEventsFactory() {
            super(0);
        }

        @Override
        public AllEvents invoke() {
            return createAllEvents();
        }

        /**
         * Registers one instance of each event kind, in this order; a kind left out here cannot be
         * found by getEventByCode or hasEvent.
         */
        public final AllEvents createAllEvents() {
            return new AllEvents(new com.fenvolia.taskerm.event.app.EventApp(), new com.fenvolia.taskerm.event.net.EventNet(), new com.fenvolia.taskerm.event.media.EventMedia(), new com.fenvolia.taskerm.event.app.EventSecondaryAppOpened(), new com.fenvolia.taskerm.event.sensor.EventSensor(), new com.fenvolia.taskerm.event.datetime.EventDateTime(), new com.fenvolia.taskerm.event.system.EventSystem(), new com.fenvolia.taskerm.event.sensor.EventSensorChange(), new com.fenvolia.taskerm.event.net.EventNetworkChange(), new com.fenvolia.taskerm.event.app.EventAppChange(), new com.fenvolia.taskerm.event.net.EventConnection(), new com.fenvolia.taskerm.event.app.EventAppState(), new com.fenvolia.taskerm.event.phone.EventPhone(), new com.fenvolia.taskerm.event.system.EventSystemState(), new com.fenvolia.taskerm.event.sensor.EventSensorState(), new com.fenvolia.taskerm.event.system.EventSystemChange(), new com.fenvolia.taskerm.event.system.EventSystemSetting(), new com.fenvolia.taskerm.event.system.EventSystemStatus(), new com.fenvolia.taskerm.event.app.EventAppAction(), new com.fenvolia.taskerm.event.app.AppListProvider(), new com.fenvolia.taskerm.event.calendar.EventCalendar(), new com.fenvolia.taskerm.event.app.EventExtraTrigger(), new com.fenvolia.taskerm.event.app.EventAppChanged(), new com.fenvolia.taskerm.event.calendar.EventCalendarChanged(), new com.fenvolia.taskerm.event.net.EventBTConnected(), new com.fenvolia.taskerm.event.system.EventAccessibilityServicesChanged(), new com.fenvolia.taskerm.event.system.EventClipboardChanged(), new com.fenvolia.taskerm.event.system.EventDeviceUnlockedFailed(), new com.fenvolia.taskerm.event.phone.EventCallScreening(), new com.fenvolia.taskerm.event.net.EventHttpRequest());
        }
    }

    static final class EventNameGetter extends Lambda implements kotlin.jvm.functions.Function1 {
        public static final EventNameGetter INSTANCE = new EventNameGetter();

        EventNameGetter() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            return nameForCode(((Number) o).intValue());
        }

        /**
         * Maps a code to its name through EventSpecs and fails at once if EventSpecs returns null.
         */
        public final String nameForCode(int code) {
            String name = EventSpecs.getEventNameByCode(code);
            Intrinsics.checkExpressionValueIsNotNull(name, "EventSpecs.getEventNameByCode(code)");
            return name;
        }
    }

    static final class EventTagsFactory extends Lambda<EventTag[]> implements kotlin.jvm.functions.Function0<EventTag[]> {
        public static final EventTagsFactory INSTANCE = new EventTagsFactory();

        EventTagsFactory() {
            super(0);
        }

        @Override
        public EventTag[] invoke() {
            return createEventTags();
        }

        /**
         * Several words may name the same code, as sms and message both do here.
         */
        public final EventTag[] createEventTags() {
            return new EventTag[]{new EventTag("bluetooth", 2080), new EventTag("sms", 7), new EventTag("message", 7), new EventTag("brightness", 2075)};
        }
    }

    /** The registry's events (the same collection as getAllEvents). */
    public static final AllEvents getInstance() {
        return getAllEvents();
    }

    public static final AllEvents getAllEvents() {
        kotlin.Lazy lazy = allEventsLazy;
        kotlin.reflect.KProperty property = delegatedProperties[0];
        return (AllEvents) lazy.getValue();
    }

    private static final EventTag[] getEventTags() {
        kotlin.Lazy lazy = eventTagsLazy;
        kotlin.reflect.KProperty property = delegatedProperties[1];
        return (EventTag[]) lazy.getValue();
    }

    /**
     * Returns null when no event is registered for the code, which evaluateEvent checks for.
     */
    public static final EventBase<?, ?, ?, ?> getEventByCode(int code) {
        return (EventBase) getAllEvents().get(code);
    }

    /**
     * Gives null for an unknown code instead of throwing; otherwise the event's trigger helper
     * evaluates the two values as boxed integers.
     */
    public static final Boolean evaluateEvent(int code, int first, int second) {
        EventBase<?, ?, ?, ?> eventByCode = getEventByCode(code);
        if (eventByCode != null) {
            return eventByCode.getTriggerHelper().evaluate(Integer.valueOf(first), Integer.valueOf(second));
        }
        return null;
    }

    public static final boolean hasEvent(int code) {
        return getAllEvents().containsKey(code);
    }

    public static final void matchEvents(String match, List<String> list) {
        Intrinsics.checkParameterIsNotNull(match, "match");
        Intrinsics.checkParameterIsNotNull(list, "list");
        CodeTagMatcher.match((CodeTag[]) getEventTags(), match, list, (kotlin.jvm.functions.Function1) EventNameGetter.INSTANCE);
    }
}
