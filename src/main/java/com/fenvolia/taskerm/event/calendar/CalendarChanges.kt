/*
 * Computes which calendar event IDs were added, updated and deleted, then packs each list as
 * strings into an OutputCalendarChanged.
 */
package com.fenvolia.taskerm.event.calendar

import android.content.Context
import com.fenvolia.taskerm.calendarhistory.CalendarHistory

object CalendarChanges {
    fun buildCalendarChanged(context: Context): OutputCalendarChanged {
        // Each of the three arrays keeps the order of its source list.
        return CalendarHistory.EventIdChanges.companion.computeChanges(context).let { action ->
            OutputCalendarChanged(
                LongListToStrings.toStringArray(action.added),
                LongListToStrings.toStringArray(action.updated),
                LongListToStrings.toStringArray(action.deleted)
            )
        }
    }
}
