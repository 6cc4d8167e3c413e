/*
 * Declares Calendar Insert. It writes nothing to the calendar provider itself; it starts an insert
 * intent for a new event in whichever app handles it. The executor copies each given field into an
 * intent extra, converting times from seconds to milliseconds. It then checks that some activity
 * resolves the intent and starts it from the service. The action does not override
 * getRequiredPermissions and reads no provider.
 */
package com.fenvolia.taskerm.action.calendar

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Calendar Insert: opens the calendar app's new-event screen, filled in with the given fields. */
class CalendarInsertAction : ActionBase<CalendarInsertInput, ActionEditHelper<CalendarInsertInput>, CalendarInsertExecutor>(ActionSpec(
    1256, R.string.an_calendar_insert, 60, 0, "calendar_insert",
    1, R.string.pl_title, "t:1:?", 1, 0,
    1, R.string.pl_start_time_seconds, "t:1:?", 1, 0,
    1, R.string.pl_end_time_seconds, "t:1:?", 1, 0,
    3, R.string.pl_all_day, "", 0, 0,
    1, R.string.pl_description, "t:3:?", 1, 0,
    1, R.string.pl_location, "t:1:?", 1, 0
)) {
    override fun createInput() = CalendarInsertInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CalendarInsertInput> = object : ActionEditHelper<CalendarInsertInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CalendarInsertExecutor(service, action, taskVars, this)
}

/**
 * The arguments in argument order; start and end are seconds since the epoch.
 */
class CalendarInsertInput(
    @get:TaskerInputField(argNo = 0) var title: String? = null,
    @get:TaskerInputField(argNo = 1) var start: Long? = null,
    @get:TaskerInputField(argNo = 2) var end: Long? = null,
    @get:TaskerInputField(argNo = 3) var allDay: Boolean? = null,
    @get:TaskerInputField(argNo = 4) var description: String? = null,
    @get:TaskerInputField(argNo = 5) var location: String? = null
)

class CalendarInsertExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CalendarInsertInput, *, *>
) : TaskerActionExecutor<CalendarInsertInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: CalendarInsertInput): SimpleResult {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service rather
        // than from an activity.
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A field that is not set adds no extra, which leaves that value to the receiving app.
        input.title?.let { intent.putExtra(CalendarContract.Events.TITLE, it) }
        // The time extras are in milliseconds, so a start of 1700000000 seconds is sent as
        // 1700000000000.
        input.start?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, it * 1000) }
        input.end?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it * 1000) }
        // All-day is sent as a Boolean extra; null leaves the extra out instead of sending false.
        input.allDay?.let { intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, it) }
        input.description?.let { intent.putExtra(CalendarContract.Events.DESCRIPTION, it) }
        input.location?.let { intent.putExtra(CalendarContract.Events.EVENT_LOCATION, it) }
        // Checked first because startActivity throws ActivityNotFoundException when no activity
        // matches.
        if (intent.resolveActivity(service.packageManager) == null) return ResultFactory.error("No calendar app to add events with")
        // Success means only that the screen was opened; the action cannot tell whether an event
        // is saved.
        service.startActivity(intent)
        return SuccessResult()
    }
}
