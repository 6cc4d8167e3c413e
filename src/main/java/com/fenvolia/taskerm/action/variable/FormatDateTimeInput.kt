package com.fenvolia.taskerm.action.variable

import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import java.util.Locale

/** What the input dates of Format Date/Time are. */
enum class InputType { Now, Millis, MillisUTC, Seconds, SecondsUTC, Custom, ISO8601 }

/** Whether output offsets count in seconds or in whole days. */
enum class OutputOffsetType { Seconds, Days }

/**
 * Arguments of Format Date/Time, in argument order: the input type and dates, the formats that
 * custom dates are written in and the separator between several, the time zone, the output
 * formats and their separator, the variables that get the formatted dates (comma separated), the
 * offsets to add (comma separated) and their unit, whether all date details are output, and
 * whether sums in the inputs are worked out.
 */
class FormatDateTimeInput(
    @get:TaskerInputField(argNo = 0) var inputType: InputType? = null,
    @get:TaskerInputField(argNo = 1) var inputs: String? = null,
    @get:TaskerInputField(argNo = 2) var inputFormats: String? = null,
    @get:TaskerInputField(argNo = 3) var inputSeparator: String? = null,
    @get:TaskerInputField(argNo = 4) var timeZone: String? = null,
    @get:TaskerInputField(argNo = 5) var outputFormats: String? = null,
    @get:TaskerInputField(argNo = 6) var outputFormatSeparator: String? = null,
    @get:TaskerInputField(argNo = 7) var formattedVariableNamesText: String? = null,
    @get:TaskerInputField(argNo = 8) var outputOffsets: String? = null,
    @get:TaskerInputField(argNo = 9) var outputOffsetType: OutputOffsetType? = null,
    @get:TaskerInputField(argNo = 10) var getAllDetails: Boolean? = null,
    @get:TaskerInputField(argNo = 11) var doMaths: Boolean? = null
) {
    val doMathsNotNull: Boolean get() = doMaths ?: false

    val outputOffsetTypeNotNull: OutputOffsetType get() = outputOffsetType ?: OutputOffsetType.Seconds

    val formattedVariableNames: List<String>
        get() = formattedVariableNamesText?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()

    val outputOffsetsSeconds: List<Int>
        get() = outputOffsets?.split(",")?.mapNotNull { it.trim().toIntOrNull() }.orEmpty()
}

/** The separator of several input values: the first of , ; | and a new line that the text holds. */
fun getDefaultSeparator(text: String): String = listOf(",", ";", "|", "\n").firstOrNull { text.contains(it) } ?: ","

/** A date as millis, seconds and ISO 8601 text. */
@TaskerOutputObject(varPrefix = "dt")
open class DateTimeValue(val dateTime: DateTime) {
    @get:TaskerOutputVariable(name = "millis", labelResIdName = "date_time_millis")
    val millis: Long get() = dateTime.millis

    @get:TaskerOutputVariable(name = "seconds", labelResIdName = "date_time_seconds")
    val seconds: Long get() = dateTime.millis / 1000

    @get:TaskerOutputVariable(name = "iso_8601", labelResIdName = "date_time_iso_8601")
    val iso8601: String get() = ISODateTimeFormat.dateTime().print(dateTime)
}

/** A date with each of its parts as well. */
@TaskerOutputObject(varPrefix = "dt")
class DateTimeDetailValue(dateTime: DateTime) : DateTimeValue(dateTime) {
    @get:TaskerOutputVariable(name = "year", labelResIdName = "date_time_year")
    val year: Int get() = dateTime.year

    @get:TaskerOutputVariable(name = "month", labelResIdName = "date_time_month")
    val month: Int get() = dateTime.monthOfYear

    @get:TaskerOutputVariable(name = "month_name", labelResIdName = "date_time_month_name")
    val monthName: String get() = dateTime.monthOfYear().getAsText(Locale.getDefault())

    @get:TaskerOutputVariable(name = "day", labelResIdName = "date_time_day")
    val day: Int get() = dateTime.dayOfMonth

    @get:TaskerOutputVariable(name = "day_of_week", labelResIdName = "date_time_day_of_week")
    val dayOfWeek: String get() = dateTime.dayOfWeek().getAsText(Locale.getDefault())

    @get:TaskerOutputVariable(name = "hour", labelResIdName = "date_time_hour")
    val hour: Int get() = dateTime.hourOfDay

    @get:TaskerOutputVariable(name = "minute", labelResIdName = "date_time_minute")
    val minute: Int get() = dateTime.minuteOfHour

    @get:TaskerOutputVariable(name = "second", labelResIdName = "date_time_second")
    val second: Int get() = dateTime.secondOfMinute
}
