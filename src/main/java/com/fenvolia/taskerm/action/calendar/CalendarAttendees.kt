package com.fenvolia.taskerm.action.calendar

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Get Calendar Attendees: puts the attendees of a calendar's events, of one event or one attendee into %ca_... (GetCalendarAttendees). */
class CalendarAttendeesAction : ActionBase<CalendarAttendeesInput, ActionEditHelper<CalendarAttendeesInput>, GetCalendarAttendees>(ActionSpec(
    1263, R.string.an_get_calendar_attendees, 60, 0, "get_calendar_attendees",
    1, R.string.pl_calendar, "t:1:?", 1, 0,
    1, R.string.pl_event_id, "t:1:?", 1, 0,
    1, R.string.pl_attendee_id, "t:1:?", 1, 0
)) {
    override fun createInput() = CalendarAttendeesInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CalendarAttendeesInput> = object : ActionEditHelper<CalendarAttendeesInput>(edit, this) {}

    override fun getRequiredPermissions(context: Context, input: CalendarAttendeesInput): Array<String>? =
        arrayOf(android.Manifest.permission.READ_CALENDAR)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GetCalendarAttendees(service, action, taskVars, this)
}

/** GetCalendarAttendees' arguments: the calendar (display name or id), the event id and the attendee id. */
class CalendarAttendeesInput(
    @get:TaskerInputField(argNo = 0) var calendar: String? = null,
    @get:TaskerInputField(argNo = 1) var eventId: String? = null,
    @get:TaskerInputField(argNo = 2) var attendeeId: String? = null
)

/** A row of CalendarContract.Events, as read from the provider; fields are named after its columns. */
class CalendarEvent(
    var _id: String? = null,
    var title: String? = null,
    var dtstart: String? = null,
    var dtend: String? = null,
    var calendar_displayName: String? = null
)

/** A row of CalendarContract.Attendees; fields are named after its columns. */
class CalendarAttendee(
    var _id: String? = null,
    var event_id: String? = null,
    var attendeeName: String? = null,
    var attendeeEmail: String? = null,
    var attendeeStatus: String? = null,
    var attendeeType: String? = null,
    var attendeeRelationship: String? = null
)

/** One attendee as output variables. */
@TaskerOutputObject(varPrefix = "ca")
class OutputGetCalendarAttendees(private val attendee: CalendarAttendee) {
    @get:TaskerOutputVariable("id")
    val id get() = attendee._id

    @get:TaskerOutputVariable("event_id")
    val eventId get() = attendee.event_id

    @get:TaskerOutputVariable("name")
    val name get() = attendee.attendeeName

    @get:TaskerOutputVariable("email")
    val email get() = attendee.attendeeEmail

    @get:TaskerOutputVariable("status")
    val status get() = attendee.attendeeStatus
}
