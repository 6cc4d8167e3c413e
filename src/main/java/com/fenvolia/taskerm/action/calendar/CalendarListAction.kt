/*
 * Declares Calendar List, which has no arguments and asks only for READ_CALENDAR. Its executor
 * reads the id and display name of every row in the Calendars provider. It gathers them into two
 * parallel lists in cursor order and stores them as %cal_calendar_ids and %cal_calendar_names, so
 * the n-th id and the n-th name belong to the same calendar. storeArray clears each array before
 * writing it.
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

/** Calendar List: puts the ids and names of the device's calendars into %cal_calendar_ids() and %cal_calendar_names(). */
class CalendarListAction : ActionBase<CalendarListInput, ActionEditHelper<CalendarListInput>, CalendarListExecutor>(ActionSpec(
    1259, R.string.an_calendar_list, 60, 0, "calendar_list"
)) {
    override fun createInput() = CalendarListInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<CalendarListInput> = object : ActionEditHelper<CalendarListInput>(edit, this) {}

    override fun getRequiredPermissions(context: Context, input: CalendarListInput): Array<String>? =
        arrayOf(android.Manifest.permission.READ_CALENDAR)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        CalendarListExecutor(service, action, taskVars, this)
}

/** Calendar List has no arguments. */
class CalendarListInput

class CalendarListExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<CalendarListInput, *, *>
) : TaskerActionExecutor<CalendarListInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: CalendarListInput): SimpleResult {
        val ids = mutableListOf<String>()
        val names = mutableListOf<String>()
        // With no selection and no sort order, every calendar the app can see is listed, in the
        // provider's order. A null cursor makes the whole expression null and ends the action with
        // an error, while an empty cursor stores two empty arrays.
        service.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME),
            null, null, null
        )?.use {
            while (it.moveToNext()) {
                ids.add(it.getLong(0).toString())
                // A null display name is stored as an empty string, which keeps the two arrays the
                // same length.
                names.add(it.getString(1).orEmpty())
            }
        } ?: return ResultFactory.error("Couldn't read calendars")
        // The arrays are written only after the cursor is closed, so a failed query leaves their
        // earlier values untouched.
        storeArray("%cal_calendar_ids", ids)
        storeArray("%cal_calendar_names", names)
        return SuccessResult()
    }

    /** Clears the array first, so elements from an earlier, longer result don't remain. */
    private fun storeArray(name: String, values: List<String>) {
        ValueEvaluator.clearArray(service, name, taskVars)
        // This call must come after the clear; in the other order the clear would remove the
        // values just stored.
        storeVariableList(name, values)
    }
}
