/*
 * Detects which calendar events were added, updated or deleted between two reads of the Android
 * calendar provider, and builds instance query URIs for a time window. EventIdChangesLoader reads
 * every row of CalendarContract.Events, turns each row map into JSON and then into a CalendarEvent
 * with Gson, and keeps the result as a static snapshot in EventIdChanges. computeChanges compares
 * a fresh read with that snapshot by event id, reports the ids in three lists and then replaces
 * the snapshot, so each call reports what changed since the previous call or refresh. The first
 * call, and a refresh through RxHelper.runInBackground, only store a snapshot.
 */
package com.fenvolia.taskerm.calendarhistory;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.Unit;

import com.fenvolia.taskerm.action.calendar.CalendarEvent;
import com.fenvolia.taskerm.json.GsonHolder;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.ixletro.android.taskerm.TaskerLog;

public final class CalendarHistory {
    /**
     * Shared instance with no state, created through the marker-taking constructor, which only
     * delegates to the private one.
     */
    public static final CalendarInstanceUris instanceUris = new CalendarInstanceUris(null);

    public static final class EventIdChanges {
        /**
         * Snapshot of the last read, shared by computeChanges and RefreshAction; while it is null,
         * computeChanges only stores a snapshot and reports nothing.
         */
        private static List<CalendarEvent> lastEvents;

        public static final class EventIdChangesLoader {
            /**
             * Turns events into their numeric ids; one shared instance is used because it holds no
             * state.
             */
            static final class EventIdExtractor extends Lambda implements kotlin.jvm.functions.Function1 {
                public static final EventIdExtractor INSTANCE = new EventIdExtractor();

                EventIdExtractor() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    return extractIds((List) o);
                }

                /**
                 * Keeps input order and skips any event whose _id is null or not a valid long, so
                 * such events never appear in the reported lists even when they changed. Example:
                 * ids "5", null, "x", "7" give [5, 7].
                 */
                public final List<Long> extractIds(List<CalendarEvent> list) {
                    Intrinsics.checkParameterIsNotNull(list, "receiver$0");
                    ArrayList arrayList = new ArrayList();
                    for (CalendarEvent calendarEvent : list) {
                        Long id = null;
                        String str = calendarEvent.get_id();
                        if (str != null) {
                            id = StringsKt.toLongOrNull(str);
                        }
                        if (id != null) {
                            arrayList.add(id);
                        }
                    }
                    return (List) arrayList;
                }
            }

            /**
             * Replaces the snapshot with a fresh read without computing differences, so the next
             * computeChanges reports only changes made after this refresh.
             */
            static final class RefreshAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
                final Context context;

                @Override
                public Unit invoke() {
                    invokeRefresh();
                    return Unit.INSTANCE;
                }

                public final void invokeRefresh() {
                    EventIdChanges.setLastEvents(EventIdChangesLoader.access$queryEvents(EventIdChanges.companion, this.context));
                }

                RefreshAction(Context context) {
                    super(0);
                    this.context = context;
                }
            }

            private EventIdChangesLoader() {
            }

            public EventIdChangesLoader(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Static bridge that lets RefreshAction reach the private queryEvents of a given
             * loader.
             */
            public static final List access$queryEvents(EventIdChangesLoader loader, Context context) {
                return loader.queryEvents(context);
            }

            /**
             * Worked case: snapshot ids 1, 2, 3 and a fresh read with ids 2, 3, 4 where event 3
             * changed give added [4], updated [3], deleted [1], and the fresh read becomes the
             * snapshot. Each classification is a nested scan, so the cost grows with the product
             * of the two list sizes.
             */
            public final EventIdChanges computeChanges(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                // First call: store the snapshot and report empty lists, since there is nothing to
                // compare against yet.
                if (EventIdChanges.getLastEvents() == null) {
                    EventIdChanges.setLastEvents(queryEvents(context));
                    return new EventIdChanges();
                }
                List lastEvents = EventIdChanges.getLastEvents();
                if (lastEvents != null) {
                    List<CalendarEvent> queryEvents = queryEvents(context);
                    // Split the current events into already known ones and new ones
                    ArrayList existing = new ArrayList();
                    ArrayList added = new ArrayList();
                    for (CalendarEvent calendarEvent : queryEvents) {
                        // Events match on _id string equality only; with duplicate ids the first
                        // match wins, and two null ids count as equal.
                        Object match = null;
                        for (Object obj : lastEvents) {
                            if (Intrinsics.areEqual((Object) ((CalendarEvent) obj).get_id(), (Object) calendarEvent.get_id())) {
                                match = obj;
                                break;
                            }
                        }
                        if (match != null) {
                            existing.add(calendarEvent);
                        } else {
                            added.add(calendarEvent);
                        }
                    }
                    Pair partition = new Pair(existing, added);
                    List list = (List) partition.component1();
                    List list2 = (List) partition.component2();
                    // Known events that are gone now were deleted
                    Collection arrayList = new ArrayList();
                    for (Object obj : lastEvents) {
                        CalendarEvent calendarEvent2 = (CalendarEvent) obj;
                        Object match = null;
                        for (CalendarEvent current : queryEvents) {
                            if (Intrinsics.areEqual((Object) current.get_id(), (Object) calendarEvent2.get_id())) {
                                match = current;
                                break;
                            }
                        }
                        if (match == null) {
                            arrayList.add(obj);
                        }
                    }
                    List list3 = (List) arrayList;
                    // Known events that differ from their previous state were updated
                    Collection arrayList2 = new ArrayList();
                    for (Object obj : list) {
                        CalendarEvent calendarEvent3 = (CalendarEvent) obj;
                        Object match = null;
                        for (Object previous : lastEvents) {
                            if (Intrinsics.areEqual((Object) ((CalendarEvent) previous).get_id(), (Object) calendarEvent3.get_id())) {
                                match = previous;
                                break;
                            }
                        }
                        // Compares the previous copy with the fresh one through CalendarEvent
                        // equality, so a difference in any field that equality covers marks the
                        // event as updated.
                        if (!Intrinsics.areEqual(match, calendarEvent3)) {
                            arrayList2.add(obj);
                        }
                    }
                    List list4 = (List) arrayList2;
                    EventIdExtractor eventIdExtractor = EventIdExtractor.INSTANCE;
                    EventIdChanges eventIdChanges = new EventIdChanges(eventIdExtractor.extractIds(list2), eventIdExtractor.extractIds(list4), eventIdExtractor.extractIds(list3));
                    // The snapshot is replaced only after all three lists are built, because each
                    // scan above reads the previous snapshot.
                    EventIdChanges.setLastEvents(queryEvents);
                    return eventIdChanges;
                }
                return new EventIdChanges();
            }

            public final void refreshHistoryAsync(Context context) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                RxHelper.runInBackground((kotlin.jvm.functions.Function0) new RefreshAction(context));
            }

            /**
             * Reads every row of the events table with no selection, arguments or sort order, then
             * round-trips each row map through JSON so Gson can build a CalendarEvent from the
             * row's keys and values.
             */
            private final List<CalendarEvent> queryEvents(Context context) {
                Uri uri = CalendarContract.Events.CONTENT_URI;
                Intrinsics.checkExpressionValueIsNotNull(uri, "CalendarContract.Events.CONTENT_URI");
                Iterable<HashMap<String, Serializable>> maps = (Iterable) ContextUtils.queryContentProvider(context, uri, (String) null, (String[]) null, (String[]) null, Integer.MAX_VALUE, (String) null);
                // collectionSizeOrDefault gives the result's size when it is a Collection and 10
                // otherwise; it only sets the initial capacity.
                Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(maps, 10));
                for (HashMap<String, Serializable> hashMap : maps) {
                    arrayList.add(GsonHolder.get().fromJson(ResourceStrings.toJson(hashMap), CalendarEvent.class));
                }
                List list = (List) arrayList;
                TaskerLog.log("EventIdChanges", "Loaded " + list.size() + " calendar events for history");
                return list;
            }
        }

        public static final void setLastEvents(List list) {
            lastEvents = list;
        }

        /**
         * Holds the ids of added, updated and deleted events in that order; all three lists must
         * be non-null, and the no-argument constructor supplies empty ones.
         */
        public EventIdChanges(List<Long> added, List<Long> updated, List<Long> deleted) {
            Intrinsics.checkParameterIsNotNull(added, "added");
            Intrinsics.checkParameterIsNotNull(updated, "updated");
            Intrinsics.checkParameterIsNotNull(deleted, "deleted");
            this.added = added;
            this.updated = updated;
            this.deleted = deleted;
        }

        private final List<Long> added;
        private final List<Long> deleted;
        public static final EventIdChangesLoader companion = new EventIdChangesLoader(null);
        public static final List getLastEvents() {
            return lastEvents;
        }

        private final List<Long> updated;

        public EventIdChanges() {
            this(CollectionsKt.emptyList(), CollectionsKt.emptyList(), CollectionsKt.emptyList());
        }

        public final List<Long> getAdded() {
            return this.added;
        }

        public final List<Long> getUpdated() {
            return this.updated;
        }

        public final List<Long> getDeleted() {
            return this.deleted;
        }

        /**
         * Static entry point that delegates to the shared loader's refreshHistoryAsync.
         */
        public static final void refreshHistory(Context context) {
            companion.refreshHistoryAsync(context);
        }
    }

    public static final class CalendarInstanceUris {
        private CalendarInstanceUris() {
        }

        public CalendarInstanceUris(DefaultConstructorMarker marker) {
            this();
        }

        public final Uri buildInstanceUri(long begin, long end) {
            Uri.Builder buildUpon = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
            ContentUris.appendId(buildUpon, begin);
            ContentUris.appendId(buildUpon, end);
            Uri build = buildUpon.build();
            Intrinsics.checkExpressionValueIsNotNull(build, "builder.build()");
            return build;
        }
    }
}
