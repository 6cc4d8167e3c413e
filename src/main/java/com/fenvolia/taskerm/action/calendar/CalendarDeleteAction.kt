/*
 * Declares Calendar Delete, which takes one event id and removes that event. The executor rejects
 * a missing or blank id. It then wraps the id in a CalendarEventInput with the Delete operation,
 * passes it to the shared deleteCalendarEvent extension on the service, and returns that call's
 * result. The required permissions are the calendar read and write pair in calendarPermissions.
 */
package com.fenvolia.taskerm.action.calendar

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Calendar Delete: deletes the event with the given id. */
class CalendarDeleteAction : ActionBase<CalendarDeleteInput, ActionEditHelper<CalendarDeleteInput>, CalendarDeleteExecutor>(ActionSpec(
    1255, R.string.an_calendar_delete, 60, 0, "calendar_delete",
    1, R.string.pl_event_id, "t:1", 1, 1
)) {
    override fun createInput() = CalendarDeleteInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CalendarDeleteInput> = object : ActionEditHelper<CalendarDeleteInput>(edit, this) {}

    /**
     * The same read and write pair that Calendar Event uses, declared once in calendarPermissions.
     */
    override fun getRequiredPermissions(context: Context, input: CalendarDeleteInput): Array<String>? = calendarPermissions

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CalendarDeleteExecutor(service, action, taskVars, this)
}

class CalendarDeleteInput(
    @get:TaskerInputField(argNo = 0) var eventId: String? = null
)

class CalendarDeleteExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CalendarDeleteInput, *, *>
) : TaskerActionExecutor<CalendarDeleteInput>(service, action, taskVars, actionBase) {
    /** Calendar Event's Delete by id. */
    override fun runAction(input: CalendarDeleteInput): SimpleResult {
        // This check matters because deleteCalendarEvent treats a blank id as no id. It would then
        // fall back to matching events of the default calendar and delete the earliest one.
        if (input.eventId.isNullOrBlank()) return ResultFactory.error("No valid event id set")
        // A non-numeric id such as "abc" passes the blank check and comes back from
        // deleteCalendarEvent as an invalid event id error.
        return service.deleteCalendarEvent(CalendarEventInput(operation = CalendarOperation.Delete, eventId = input.eventId))
    }
}
