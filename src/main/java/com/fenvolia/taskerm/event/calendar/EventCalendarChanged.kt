/*
 * Defines Calendar Changed (code 2083), whose four boolean arguments name kinds of change. The
 * occurred input marks the kinds that happened, and compareEvent fires a profile when one of its
 * ticked kinds occurred. The output carries the ids of the added, updated and deleted calendar
 * events as arrays, and getOutputCalendarChanged builds it through CalendarChanges.
 */
package com.fenvolia.taskerm.event.calendar

import android.content.Context
import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

/** Which kinds of calendar change happened (configured: which ones to react to; none set means any). */
class InputCalendarChanged(
    @get:TaskerInputField(argNo = 0) var added: Boolean = false,
    @get:TaskerInputField(argNo = 1) var updated: Boolean = false,
    @get:TaskerInputField(argNo = 2) var deleted: Boolean = false,
    @get:TaskerInputField(argNo = 3) var other: Boolean = false
)

/** The ids of the calendar events added, updated and deleted since the last check. */
@TaskerOutputObject
class OutputCalendarChanged(
    @get:TaskerOutputVariable("cc_added")
    val eventIdsAdded: Array<String>,
    @get:TaskerOutputVariable("cc_updated")
    val eventIdsUpdated: Array<String>,
    @get:TaskerOutputVariable("cc_deleted")
    val eventIdsDeleted: Array<String>
)

fun getOutputCalendarChanged(context: Context): OutputCalendarChanged = CalendarChanges.buildCalendarChanged(context)

/**
 * The four arguments, all of type 3 and labelled with the event's name, line up with argNo 0 to 3
 * of InputCalendarChanged: added, updated, deleted, other.
 */
class EventCalendarChanged : MonitorEventBase<InputCalendarChanged>(
    EventSpec(2083, R.string.en_calendar_changed, 60, null, null, "calendar_changed",
        3, R.string.en_calendar_changed, "", 0, 0,
        3, R.string.en_calendar_changed, "", 0, 0,
        3, R.string.en_calendar_changed, "", 0, 0,
        3, R.string.en_calendar_changed, "", 0, 0)
) {
    override fun createInput() = InputCalendarChanged()

    override fun compareEvent(context: MonitorService, configured: InputCalendarChanged, occurred: InputCalendarChanged, occurredEvent: TaskerEvent): Boolean {
        // A configuration with nothing ticked reacts to every change.
        val any = !configured.added && !configured.updated && !configured.deleted && !configured.other
        // For example, a profile that ticked added and deleted does not fire on an update alone,
        // but fires when the occurred input has both added and updated set.
        return any || (configured.added && occurred.added) || (configured.updated && occurred.updated) ||
            (configured.deleted && occurred.deleted) || (configured.other && occurred.other)
    }
}
