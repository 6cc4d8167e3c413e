/*
 * Calendar View opens the calendar app with an ACTION_VIEW intent on a CalendarContract content
 * URI. The executor picks the URI: an event URI when the event id reads as a number, otherwise a
 * time URI built from the given seconds, or from the current time when none is given. Before
 * starting the activity from the service, it checks that some app can take the intent and returns
 * an error if none can. Both arguments are optional, so a run with neither opens the calendar at
 * the present moment.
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

/** Calendar View: opens the calendar app at an event, given by id, or else at a time (now when none is given). */
class CalendarViewAction : ActionBase<CalendarViewInput, ActionEditHelper<CalendarViewInput>, CalendarViewExecutor>(ActionSpec(
    1260, R.string.an_calendar_view, 60, 0, "calendar_view",
    1, R.string.pl_event_id, "t:1:?", 1, 0,
    1, R.string.pl_time_seconds, "t:1:?", 1, 0
)) {
    override fun createInput() = CalendarViewInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CalendarViewInput> = object : ActionEditHelper<CalendarViewInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CalendarViewExecutor(service, action, taskVars, this)
}

/**
 * Both fields may be null; time is in seconds and is turned into milliseconds only when the URI is
 * built.
 */
class CalendarViewInput(
    @get:TaskerInputField(argNo = 0) var eventId: String? = null,
    @get:TaskerInputField(argNo = 1) var time: Long? = null
)

class CalendarViewExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CalendarViewInput, *, *>
) : TaskerActionExecutor<CalendarViewInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: CalendarViewInput): SimpleResult {
        // The id is trimmed and must be all digits to count: " 42 " gives 42, while "abc" or a
        // blank gives null and the action falls back to the time view instead of failing.
        val eventId = input.eventId?.trim()?.toLongOrNull()
        val uri = if (eventId != null) {
            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)
        } else {
            // Seconds become milliseconds here, so 90 becomes 90000; when no time is set, the
            // current clock time is used, which is already in milliseconds.
            val millis = input.time?.let { it * 1000 } ?: System.currentTimeMillis()
            // The result is CalendarContract's base URI with a "time" path segment and the
            // milliseconds appended, for example ".../time/90000".
            ContentUris.appendId(CalendarContract.CONTENT_URI.buildUpon().appendPath("time"), millis).build()
        }
        // The intent is started from a service rather than an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        val intent = Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Checking first turns the missing-app case into an error result instead of letting
        // startActivity throw ActivityNotFoundException.
        if (intent.resolveActivity(service.packageManager) == null) return ResultFactory.error("No calendar app to show")
        service.startActivity(intent)
        return SuccessResult()
    }
}
