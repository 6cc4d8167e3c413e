package com.fenvolia.taskerm.action.calendar

import android.provider.CalendarContract
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.queryRows

/** The display name of a calendar given by display name or id; null for none or an unknown id. */
internal fun TaskerActionExecutor<*>.getCalendarDisplayName(calendar: String?): String? {
    val value = calendar?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val id = value.toLongOrNull() ?: return value
    return service.queryRows(
        CalendarContract.Calendars.CONTENT_URI,
        "${CalendarContract.Calendars._ID} = ?",
        arrayOf(id.toString()),
        null,
        1,
        arrayOf(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)
    ).firstOrNull()?.get(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME)?.toString()
}

/** Adds "column = ?" for a non-null value to the selection, joined to what's there with AND. */
internal fun appendSelection(value: String?, column: String, selection: StringBuilder, selectionArgs: MutableList<String>) {
    if (value == null) return
    if (selection.isNotEmpty()) selection.append(" AND ")
    selection.append("$column = ?")
    selectionArgs.add(value)
}
