/*
 * Calendar Query reads event occurrences from the Instances provider, whose URI carries the time
 * window, and narrows them by an optional calendar and title. The executor converts the window
 * from seconds to milliseconds and fills in defaults. It then builds a selection whose
 * placeholders line up with its argument list and collects four parallel lists in start order.
 * storeArray clears each array before storing it, so index n of every array describes the same
 * occurrence.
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
import net.ixletro.android.taskerm.ValueEvaluator

/**
 * Calendar Query: finds the event occurrences between two times (seconds; from now to a week on
 * by default), optionally of one calendar and with a title containing some text, and puts their
 * ids, titles, starts and ends (seconds) into %cal_ids(), %cal_titles(), %cal_starts(), %cal_ends().
 */
class CalendarQueryAction : ActionBase<CalendarQueryInput, ActionEditHelper<CalendarQueryInput>, CalendarQueryExecutor>(ActionSpec(
    1258, R.string.an_calendar_query, 60, 0, "calendar_query",
    1, R.string.pl_calendar, "t:1:?", 1, 0,
    1, R.string.pl_start_time_seconds, "t:1:?", 1, 0,
    1, R.string.pl_end_time_seconds, "t:1:?", 1, 0,
    1, R.string.pl_match_title, "t:1:?", 1, 0
)) {
    override fun createInput() = CalendarQueryInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CalendarQueryInput> = object : ActionEditHelper<CalendarQueryInput>(edit, this) {}

    override fun getRequiredPermissions(context: Context, input: CalendarQueryInput): Array<String>? =
        arrayOf(android.Manifest.permission.READ_CALENDAR)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CalendarQueryExecutor(service, action, taskVars, this)
}

class CalendarQueryInput(
    @get:TaskerInputField(argNo = 0) var calendar: String? = null,
    @get:TaskerInputField(argNo = 1) var start: Long? = null,
    @get:TaskerInputField(argNo = 2) var end: Long? = null,
    @get:TaskerInputField(argNo = 3) var matchTitle: String? = null
)

class CalendarQueryExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CalendarQueryInput, *, *>
) : TaskerActionExecutor<CalendarQueryInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: CalendarQueryInput): SimpleResult {
        // Input is in seconds and the provider uses milliseconds, so start 1700000000 becomes
        // 1700000000000; without a start the window begins at the current time.
        val begin = input.start?.let { it * 1000 } ?: System.currentTimeMillis()
        // Without an end, the window runs 7 × 86400000 = 604800000 ms past begin, counted from the
        // given start when one is set rather than from now.
        val end = input.end?.let { it * 1000 } ?: (begin + 7 * 86400000L)
        val selection = StringBuilder()
        val args = mutableListOf<String>()
        // Only a non-blank calendar filters the results. A blank one means all calendars here, not
        // a default calendar.
        if (!input.calendar.isNullOrBlank()) {
            // A numeric value is taken as an id without checking that such a calendar exists, so
            // only a lookup by name can fail.
            val calendarId = service.findCalendarId(input.calendar)
                ?: return ResultFactory.error("Calendar ${input.calendar} not found")
            selection.append("${CalendarContract.Instances.CALENDAR_ID} = ?")
            args.add(calendarId.toString())
        }
        // The title is not checked for blank, so an empty string becomes "%%" and matches any
        // non-null title.
        input.matchTitle?.let {
            // The AND is needed only when the calendar clause came first.
            if (selection.isNotEmpty()) selection.append(" AND ")
            selection.append("${CalendarContract.Instances.TITLE} LIKE ?")
            args.add("%$it%")
        }
        // Instances takes the window as two path segments, begin and then end, both in
        // milliseconds.
        val uri = CalendarContract.Instances.CONTENT_URI.buildUpon().let {
            ContentUris.appendId(it, begin)
            ContentUris.appendId(it, end)
            it.build()
        }
        val ids = mutableListOf<String>()
        val titles = mutableListOf<String>()
        val starts = mutableListOf<String>()
        val ends = mutableListOf<String>()
        // An empty selection is passed as null together with null arguments, so no WHERE clause is
        // applied.
        service.contentResolver.query(
            uri,
            arrayOf(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END),
            selection.toString().ifEmpty { null },
            if (args.isEmpty()) null else args.toTypedArray(),
            "${CalendarContract.Instances.BEGIN} ASC"
        )?.use {
            while (it.moveToNext()) {
                // EVENT_ID identifies the event and not the occurrence, so a repeating event
                // appears several times with the same id.
                ids.add(it.getLong(0).toString())
                titles.add(it.getString(1).orEmpty())
                // Begin and end come back in milliseconds and are divided down to whole seconds,
                // dropping the remainder: 1700000000999 ms gives 1700000000.
                starts.add((it.getLong(2) / 1000).toString())
                ends.add((it.getLong(3) / 1000).toString())
            }
        } ?: return ResultFactory.error("Couldn't read calendar events")
        // Stored only after the cursor is closed; a null cursor returns the error before any array
        // changes.
        storeArray("%cal_ids", ids)
        storeArray("%cal_titles", titles)
        storeArray("%cal_starts", starts)
        storeArray("%cal_ends", ends)
        return SuccessResult()
    }

    /** Clears the array first, so elements from an earlier, longer result don't remain. */
    private fun storeArray(name: String, values: List<String>) {
        ValueEvaluator.clearArray(service, name, taskVars)
        // This call must follow the clear; in the other order the clear would remove what was just
        // stored.
        storeVariableList(name, values)
    }
}
