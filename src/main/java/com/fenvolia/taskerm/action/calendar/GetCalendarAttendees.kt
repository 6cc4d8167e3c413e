/*
 * Reads calendar attendee rows from the Android calendar provider and writes them as action
 * output. A numeric attendee ID is looked up directly by appending it to the attendees content
 * URI. Otherwise a WHERE clause is built from the event ID, the attendee ID and, when a calendar
 * is named, the IDs of that calendar's events. Each cursor row becomes a map, is serialized to
 * JSON and is parsed with the shared Gson instance into a CalendarAttendee. The list is wrapped in
 * OutputGetCalendarAttendees objects, passed to an OutputWriter and returned in a successful
 * TaskResult.
 */
package com.fenvolia.taskerm.action.calendar

import android.content.ContentUris
import android.content.Context
import android.os.Bundle
import android.provider.CalendarContract
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import com.fenvolia.taskerm.json.GsonHolder
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.nullIfBlank
import com.fenvolia.taskerm.util.queryRows
import com.fenvolia.taskerm.util.toJson
import net.ixletro.android.taskerm.CalendarChecker
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

class GetCalendarAttendees(
    service: ExecuteService, action: TaskerAction, taskVars: Bundle,
    actionBase: ActionBase<CalendarAttendeesInput, *, *>
) :
    TaskerActionExecutor<CalendarAttendeesInput>(service, action, taskVars, actionBase) {
    override val outputClass: Class<OutputGetCalendarAttendees>
        get() = OutputGetCalendarAttendees::class.java

    override val shouldClearStale: Boolean get() {
        return true
    }

    override fun runAction(input: CalendarAttendeesInput): SimpleResult {
        val attendees: List<CalendarAttendee> =
            with(input) {
                val eventIdCleaned =
                    eventId.nullIfBlank()
                // Only an attendee ID that parses as a Long takes this direct path, for example
                // "42" queries the attendee row with ID 42. A blank or non-numeric ID yields null
                // and falls through to the selection-based query below. Each parsed attendee then
                // has its _id overwritten with the parsed ID as a string.
                attendeeId?.toLongOrNull()?.let {
                    val attendeeUri = ContentUris.withAppendedId(CalendarContract.Attendees.CONTENT_URI, it)
                    service.queryRows(attendeeUri, null, null, null, Int.MAX_VALUE, null)
                        .map { map ->
                            val json = map.toJson()
                            GsonHolder.get().fromJson(json, CalendarAttendee::class.java)
                        }
                        .onEach { attendee ->
                            attendee._id = it.toString()
                        }
                } ?: let {
                    val context: Context = service
                    val uri = CalendarContract.Attendees.CONTENT_URI
                    // Pairs of filter value and column. Each pair is handed to appendSelection, so
                    // whether a null or blank value adds a condition is decided by that helper.
                    val selection = listOf(
                        eventIdCleaned to CalendarContract.Attendees.EVENT_ID,
                        attendeeId to CalendarContract.Attendees._ID
                    )
                    // Runs before any query in this branch, with the raw calendar input.
                    CalendarChecker.check(context, calendar)
                    val calendarDisplayName = getCalendarDisplayName(calendar)
                    val selectionBuilder = StringBuilder()
                    val selectionArgs = ArrayList<String>()
                    // IDs of the events that belong to the requested calendar
                    val eventIds = if (calendarDisplayName != null) {
                        val uriEvents = CalendarContract.Events.CONTENT_URI
                        context.queryRows(
                            uriEvents,
                            "calendar_displayName = ?",
                            arrayOf(calendarDisplayName),
                            null,
                            Int.MAX_VALUE,
                            null
                        )
                            .map { map ->
                                val json = map.toJson()
                                GsonHolder.get().fromJson(json, CalendarEvent::class.java)
                            }
                            .mapNotNull { event -> event._id }
                    } else null
                    // Rejects an explicit event ID that is not among the requested calendar's
                    // events. It also throws when a calendar was given but getCalendarDisplayName
                    // returned null, because eventIds is then null. Example: event "7" with
                    // calendar events [3, 5] throws.
                    if (eventIdCleaned != null && calendar != null && (eventIds == null || !eventIds.contains(eventIdCleaned))) {
                        throw RuntimeException("Event ID $eventIdCleaned doesn't belong to the $calendar calendar")
                    }
                    // With no event ID but a resolved calendar, attendees are restricted inline to
                    // that calendar's events, for example [3, 5] gives "event_id IN ( 3, 5 )". The
                    // appendSelection calls below then add to the same builder and argument list.
                    if (eventIdCleaned == null && eventIds != null) {
                        selectionBuilder.append("event_id IN ( " + eventIds.joinToString() + " )")
                    }
                    for ((value, column) in selection) {
                        appendSelection(value, column, selectionBuilder, selectionArgs)
                    }
                    // A blank builder is turned into null, so the query then has no filter and
                    // covers every attendee row the provider returns.
                    val selectionString = selectionBuilder.toString().nullIfBlank()
                    context.queryRows(
                        uri,
                        selectionString,
                        selectionArgs.toTypedArray(),
                        null,
                        Int.MAX_VALUE,
                        null
                    )
                        .map { map ->
                            val json = map.toJson()
                            GsonHolder.get().fromJson(json, CalendarAttendee::class.java)
                        }
                }
            }

        // Each attendee becomes one output object. The first one is passed to the writer on its
        // own before the whole array is added.
        val outputGetCalendarAttendees = attendees.map {
            OutputGetCalendarAttendees(it)
        }
        val writer = OutputWriter()
        val first = outputGetCalendarAttendees.firstOrNull()
        writer.add(service, first?.let { writer.add(service, it) })
        writer.add(service, outputGetCalendarAttendees.toTypedArray())
        // Success is reported even when nothing matched; the output array is then empty.
        return TaskResult(true, writer, null)
    }
}
