/*
 * Implements Calendar Event and the two Context extensions that other calendar actions share for
 * updates and deletes. CalendarEventExecutor dispatches on the operation. Add builds the event
 * columns itself and inserts a row. Update and Delete go to updateCalendarEvent and
 * deleteCalendarEvent, which the executor calls on the service. All of them read a
 * CalendarEventInput, convert its times from seconds to milliseconds, either through eventValues
 * or inline, and report problems as ResultFactory errors.
 */
package com.fenvolia.taskerm.action.calendar

import android.content.ContentUris
import android.content.Context
import android.os.Bundle
import android.provider.CalendarContract
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import java.util.TimeZone
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Calendar Event: adds, deletes or updates an event in a calendar; edited with CalendarEdit. */
class CalendarEventAction : ActionBase<CalendarEventInput, CalendarEdit, CalendarEventExecutor>(ActionSpec(
    1254, R.string.an_calendar_event, 60, 0, "calendar_event",
    1, R.string.pl_calendar, "t:1:?", 1, 0,
    1, R.string.pl_operation, "", 0, 1,
    1, R.string.pl_event_id, "t:1:?", 1, 0,
    1, R.string.pl_title, "t:1:?", 1, 0,
    1, R.string.pl_start_time_seconds, "t:1:?", 1, 0,
    1, R.string.pl_end_time_seconds, "t:1:?", 1, 0,
    3, R.string.pl_all_day, "", 0, 0,
    1, R.string.pl_match_title, "t:1:?", 1, 0,
    1, R.string.pl_description, "t:3:?", 1, 0,
    1, R.string.pl_location, "t:1:?", 1, 0,
    3, R.string.pl_delete_all_matches, "", 0, 0,
    1, R.string.pl_availability, "", 0, 0
)) {
    override fun createInput() = CalendarEventInput()

    override fun createEdit(edit: ActionEdit) = CalendarEdit(edit, this)

    override fun getRequiredPermissions(context: Context, input: CalendarEventInput): Array<String>? = calendarPermissions

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CalendarEventExecutor(service, action, taskVars, this)
}

class CalendarEventExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CalendarEventInput, *, *>
) : TaskerActionExecutor<CalendarEventInput>(service, action, taskVars, actionBase) {
    /**
     * A null operation, as in an input just made by createInput, runs Add.
     */
    override fun runAction(input: CalendarEventInput): SimpleResult = when (input.operation ?: CalendarOperation.Add) {
        CalendarOperation.Add -> add(input)
        CalendarOperation.Update -> service.updateCalendarEvent(input)
        CalendarOperation.Delete -> service.deleteCalendarEvent(input)
    }

    private fun add(input: CalendarEventInput): SimpleResult {
        // findCalendarId takes a numeric id or a display name, and with neither it picks a
        // writable calendar.
        val calendarId = service.findCalendarId(input.calendar)
            ?: return ResultFactory.error("Calendar ${input.calendar.orEmpty()} not found")
        val start = input.start ?: return ResultFactory.error("No start time set")
        // A null all-day counts as a timed event. A missing end then becomes start + 3600, so
        // start 1700000000 gives end 1700003600; an all-day event would get 1700086400 instead.
        val allDay = input.allDayBoolean ?: false
        // Without an end, an event lasts an hour, or a day when it's all day.
        val end = input.end ?: (start + if (allDay) 86400 else 3600)
        // eventValues stores times in milliseconds, so start 1700000000 becomes 1700000000000. The
        // calendar id, the time zone and, when set, the availability are added on top.
        val values = eventValues(input.title, start, end, allDay, input.description, input.location).apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            // All-day events are stored in UTC, and timed ones in the device's default zone at the
            // moment of the call.
            put(CalendarContract.Events.EVENT_TIMEZONE, if (allDay) "UTC" else TimeZone.getDefault().id)
            input.availability?.let { put(CalendarContract.Events.AVAILABILITY, it.availability) }
        }
        // insert returns null when the provider adds nothing. Otherwise the last path segment of
        // the returned URI is the new row's id.
        val uri = service.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
            ?: return ResultFactory.error("Couldn't add event")
        // %cal_event_id receives the new id in the numeric form that Update and Delete accept as
        // an event id.
        storeVariable("%cal_event_id", ContentUris.parseId(uri).toString())
        return SuccessResult()
    }
}

/** Changes the set fields of the event with the input's id (Calendar Event's Update, and Calendar Update). */
internal fun Context.updateCalendarEvent(input: CalendarEventInput): SimpleResult {
    // Only a whole number after trimming is accepted. " 12 " works, while "12a" or a null id fail
    // before any query.
    val eventId = input.eventId?.trim()?.toLongOrNull() ?: return ResultFactory.error("No valid event id set")
    val values = eventValues(input.title, input.start, input.end, input.allDayBoolean, input.description, input.location).apply {
        input.availability?.let { put(CalendarContract.Events.AVAILABILITY, it.availability) }
    }
    // eventValues adds only the fields that are set, so an input with just an id has nothing to
    // change and is refused.
    if (values.size() == 0) return ResultFactory.error("Nothing to update")
    // No selection is passed, so the id in the URI alone picks the row; the return value is the
    // number of rows changed.
    val updated = contentResolver.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), values, null, null)
    // Zero rows changed is reported as a missing event.
    return if (updated > 0) SuccessResult() else ResultFactory.error("Event $eventId not found")
}

/**
 * Deletes the event with the input's id or, without one, the first (or every) event of the
 * calendar that matches the time range and title (Calendar Event's Delete, and Calendar Delete).
 */
internal fun Context.deleteCalendarEvent(input: CalendarEventInput): SimpleResult {
    val resolver = contentResolver
    // A blank or whitespace-only id counts as no id, and control falls through to matching.
    input.eventId?.trim()?.takeIf { it.isNotEmpty() }?.let {
        // A non-blank id that is not a number fails here and never reaches the matching path.
        val eventId = it.toLongOrNull() ?: return ResultFactory.error("Invalid event id $it")
        val deleted = resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null)
        return if (deleted > 0) SuccessResult() else ResultFactory.error("Event $eventId not found")
    }
    // Without an id, events of the calendar are matched by time range and title.
    val calendarId = findCalendarId(input.calendar)
        ?: return ResultFactory.error("Calendar ${input.calendar.orEmpty()} not found")
    // The selection always limits the calendar. Each given filter adds one AND clause and appends
    // one argument in the same order, which keeps placeholders and arguments aligned.
    val selection = StringBuilder("${CalendarContract.Events.CALENDAR_ID} = ?")
    val args = mutableListOf(calendarId.toString())
    // Both bounds test DTSTART in milliseconds. With start 100 and end 200, an event starting at
    // 150000 ms matches however late it ends, because the event's end is never compared.
    input.start?.let { selection.append(" AND ${CalendarContract.Events.DTSTART} >= ?"); args.add((it * 1000).toString()) }
    input.end?.let { selection.append(" AND ${CalendarContract.Events.DTSTART} <= ?"); args.add((it * 1000).toString()) }
    // The text is wrapped in % wildcards, so "team" matches "Weekly team sync". Any % or _ inside
    // the text also acts as a LIKE wildcard.
    input.matchTitle?.let { selection.append(" AND ${CalendarContract.Events.TITLE} LIKE ?"); args.add("%$it%") }
    val ids = mutableListOf<Long>()
    // Rows are sorted by start, so a single delete removes the earliest match. A null cursor
    // leaves ids empty, which reports no match.
    resolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID), selection.toString(), args.toTypedArray(), "${CalendarContract.Events.DTSTART} ASC")?.use {
        while (it.moveToNext()) ids.add(it.getLong(0))
    }
    if (ids.isEmpty()) return ResultFactory.error("No matching events")
    // A deleteAll of null or false keeps only the first id.
    val toDelete = if (input.deleteAll == true) ids else ids.take(1)
    // The count each delete returns is ignored, so success means only that at least one event
    // matched.
    toDelete.forEach { resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, it), null, null) }
    return SuccessResult()
}
