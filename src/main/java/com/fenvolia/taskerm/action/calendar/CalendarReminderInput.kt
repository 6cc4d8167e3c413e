package com.fenvolia.taskerm.action.calendar

import android.provider.CalendarContract
import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** How a calendar reminder alerts, as CalendarContract stores it. */
enum class CalendarReminderChoice(val method: Int) {
    Default(CalendarContract.Reminders.METHOD_DEFAULT),
    Alert(CalendarContract.Reminders.METHOD_ALERT),
    Email(CalendarContract.Reminders.METHOD_EMAIL),
    Sms(CalendarContract.Reminders.METHOD_SMS),
    Alarm(CalendarContract.Reminders.METHOD_ALARM)
}

/**
 * Arguments of a calendar reminder edit, in argument order: the event id, the operation, the
 * reminder id and whether to delete all of the event's reminders (Delete only), the minutes before
 * the event (Add only) and the method.
 */
class CalendarReminderInput(
    @get:TaskerInputField(argNo = 0) var eventId: String? = null,
    @get:TaskerInputField(argNo = 1) var operation: CalendarOperation? = null,
    @get:TaskerInputField(argNo = 2) var reminderId: String? = null,
    @get:TaskerInputField(argNo = 3) var minutes: Int? = null,
    @get:TaskerInputField(argNo = 4) var deleteAll: Boolean? = null,
    @get:TaskerInputField(argNo = 5) var method: CalendarReminderChoice? = null
)

/** The operation that the reminder editor shows its arguments for, and the arguments only Delete uses. */
object CalendarHelper {
    @JvmStatic
    fun getOperation(input: CalendarReminderInput): CalendarOperation? = input.operation

    @JvmStatic
    val args: Array<Int> = arrayOf(2, 4)
}
