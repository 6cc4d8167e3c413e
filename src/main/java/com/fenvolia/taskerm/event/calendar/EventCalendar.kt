package com.fenvolia.taskerm.event.calendar

import com.fenvolia.taskerm.event.BroadcastEventBase
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.R

/**
 * The calendar provider sent a reminder for an event; the value is the reminder's content uri,
 * which the filter (argument 0) matches.
 */
class EventCalendar : BroadcastEventBase(
    EventSpec(2107, R.string.en_calendar_reminder, 60, null, null, "calendar_reminder", 1, R.string.en_filter_state, "", 1, 0),
    "android.intent.action.EVENT_REMINDER"
) {
    override val dataScheme: String? = "content"
}
