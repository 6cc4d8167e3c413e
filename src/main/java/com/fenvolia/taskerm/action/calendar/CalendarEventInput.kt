package com.fenvolia.taskerm.action.calendar

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** What Calendar Event does with an event. */
enum class CalendarOperation { Add, Delete, Update }

/** An event's availability, as CalendarContract stores it. */
enum class CalendarEventChoice(val availability: Int) {
    Busy(CalendarContract.Events.AVAILABILITY_BUSY),
    Free(CalendarContract.Events.AVAILABILITY_FREE),
    Tentative(CalendarContract.Events.AVAILABILITY_TENTATIVE)
}

/**
 * Arguments of Calendar Event, in argument order. Times are seconds since the epoch. Match title
 * and delete all only apply to Delete without an event id.
 */
class CalendarEventInput(
    @get:TaskerInputField(argNo = 0) var calendar: String? = null,
    @get:TaskerInputField(argNo = 1) var operation: CalendarOperation? = null,
    @get:TaskerInputField(argNo = 2) var eventId: String? = null,
    @get:TaskerInputField(argNo = 3) var title: String? = null,
    @get:TaskerInputField(argNo = 4) var start: Long? = null,
    @get:TaskerInputField(argNo = 5) var end: Long? = null,
    @get:TaskerInputField(argNo = 6) var allDayBoolean: Boolean? = null,
    @get:TaskerInputField(argNo = 7) var matchTitle: String? = null,
    @get:TaskerInputField(argNo = 8) var description: String? = null,
    @get:TaskerInputField(argNo = 9) var location: String? = null,
    @get:TaskerInputField(argNo = 10) var deleteAll: Boolean? = null,
    @get:TaskerInputField(argNo = 11) var availability: CalendarEventChoice? = null
)

/** The operation that Calendar Event's editor shows its arguments for. */
object CalendarQuery {
    @JvmStatic
    fun query(input: CalendarEventInput): CalendarOperation? = input.operation
}

/** Calendar Event's arguments that only Delete uses (besides the event id and match title). */
object CalendarArgs {
    @JvmStatic
    val args: Array<Int> = arrayOf(10)
}

/**
 * The id of a calendar given by id or display name; with none given, the first calendar that
 * events can be written to. Null when there is no such calendar.
 */
internal fun Context.findCalendarId(calendar: String?): Long? {
    calendar?.trim()?.toLongOrNull()?.let { return it }
    val byName = !calendar.isNullOrBlank()
    val selection = if (byName) "${CalendarContract.Calendars.CALENDAR_DISPLAY_NAME} = ?"
    else "${CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL} >= ${CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR}"
    contentResolver.query(
        CalendarContract.Calendars.CONTENT_URI,
        arrayOf(CalendarContract.Calendars._ID),
        selection,
        if (byName) arrayOf(calendar!!.trim()) else null,
        null
    )?.use { if (it.moveToFirst()) return it.getLong(0) }
    return null
}

/** Event columns for the fields that are set; times come in seconds and are stored in milliseconds. */
internal fun eventValues(
    title: String?, start: Long?, end: Long?, allDay: Boolean?,
    description: String?, location: String?
) = ContentValues().apply {
    title?.let { put(CalendarContract.Events.TITLE, it) }
    start?.let { put(CalendarContract.Events.DTSTART, it * 1000) }
    end?.let { put(CalendarContract.Events.DTEND, it * 1000) }
    allDay?.let { put(CalendarContract.Events.ALL_DAY, if (it) 1 else 0) }
    description?.let { put(CalendarContract.Events.DESCRIPTION, it) }
    location?.let { put(CalendarContract.Events.EVENT_LOCATION, it) }
}

internal val calendarPermissions = arrayOf(
    android.Manifest.permission.READ_CALENDAR,
    android.Manifest.permission.WRITE_CALENDAR
)
