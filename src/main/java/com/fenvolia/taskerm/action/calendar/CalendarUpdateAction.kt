/*
 * Calendar Update ties a six-argument spec (a required event id, then an optional title, start,
 * end, description and location) to an input class, a plain editor and an executor. ActionBase
 * builds the input, editor and executor through the overrides below, and asks for the calendar
 * permissions before a run. The executor copies the input into a CalendarEventInput marked Update
 * and returns whatever service.updateCalendarEvent reports.
 */
package com.fenvolia.taskerm.action.calendar

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Calendar Update: changes the given fields of the event with the given id; empty fields stay as they are. */
class CalendarUpdateAction : ActionBase<CalendarUpdateInput, ActionEditHelper<CalendarUpdateInput>, CalendarUpdateExecutor>(ActionSpec(
    1257, R.string.an_calendar_update, 60, 0, "calendar_update",
    1, R.string.pl_event_id, "t:1", 1, 1,
    1, R.string.pl_title, "t:1:?", 1, 0,
    1, R.string.pl_start_time_seconds, "t:1:?", 1, 0,
    1, R.string.pl_end_time_seconds, "t:1:?", 1, 0,
    1, R.string.pl_description, "t:3:?", 1, 0,
    1, R.string.pl_location, "t:1:?", 1, 0
)) {
    override fun createInput() = CalendarUpdateInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CalendarUpdateInput> = object : ActionEditHelper<CalendarUpdateInput>(edit, this) {}

    /**
     * The same permission set is returned whatever the input holds, so even an update with only an
     * id asks for it.
     */
    override fun getRequiredPermissions(context: Context, input: CalendarUpdateInput): Array<String>? = calendarPermissions

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CalendarUpdateExecutor(service, action, taskVars, this)
}

/**
 * Each argNo matches the spec's argument order, from 0 for the event id to 5 for the location;
 * start and end hold whatever the start and end time arguments carry, which the spec labels as
 * seconds.
 */
class CalendarUpdateInput(
    @get:TaskerInputField(argNo = 0) var eventId: String? = null,
    @get:TaskerInputField(argNo = 1) var title: String? = null,
    @get:TaskerInputField(argNo = 2) var start: Long? = null,
    @get:TaskerInputField(argNo = 3) var end: Long? = null,
    @get:TaskerInputField(argNo = 4) var description: String? = null,
    @get:TaskerInputField(argNo = 5) var location: String? = null
)

class CalendarUpdateExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CalendarUpdateInput, *, *>
) : TaskerActionExecutor<CalendarUpdateInput>(service, action, taskVars, actionBase) {
    /** Calendar Event's Update. */
    override fun runAction(input: CalendarUpdateInput): SimpleResult = with(input) {
        // The fields go across unchanged, nulls included, so which fields are left alone is
        // decided inside updateCalendarEvent; the operation is named here because
        // CalendarEventInput carries one.
        service.updateCalendarEvent(CalendarEventInput(operation = CalendarOperation.Update, eventId = eventId, title = title, start = start, end = end, description = description, location = location))
    }
}
