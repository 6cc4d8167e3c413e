/*
 * Turns input dates into Joda DateTime values and writes them out as raw date objects and as
 * formatted strings. The inputs can be "now", epoch millis or seconds (in the resolved zone or
 * UTC), custom patterns or ISO 8601. runAction splits and resolves the inputs with splitInputs,
 * parses them, shifts them with OffsetApplier, then prints every date with every output format
 * into one flat list. That list is spread across formattedVariableNames through the local setter,
 * which sends output names to the OutputWriter and other names to VariableStore. storeTaskVariable
 * also writes single values into task-local data when a taskRunner exists.
 */
package com.fenvolia.taskerm.action.variable

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import com.fenvolia.taskerm.inputoutput.output.Parameter2
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.errorResult
import com.fenvolia.taskerm.util.getArrayValues
import com.fenvolia.taskerm.util.getLocale
import com.fenvolia.taskerm.util.isArrayVariableName
import com.fenvolia.taskerm.util.isOutputName
import com.fenvolia.taskerm.util.nullIfEmpty
import com.fenvolia.taskerm.util.orNullIfEmpty
import com.fenvolia.taskerm.util.replaceVariables
import com.fenvolia.taskerm.util.replaceVariablesDoingMaths
import com.fenvolia.taskerm.util.result
import com.fenvolia.taskerm.util.setVariableAt
import com.fenvolia.taskerm.util.tryOrNull
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.ValueEvaluator as VariableStore
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import java.util.Calendar
import java.util.TimeZone

class FormatDateTimeAction(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<FormatDateTimeInput, *, *>
): TaskerActionExecutor<FormatDateTimeInput>(service, action, taskVars, actionBase) {
    override val isEnabled: Boolean
        get() = false

    override val shouldClearStale: Boolean
        get() = true

    /**
     * Returns the element at index, or the last element when index is past the end, so formats [A]
     * with three dates gives A for every date. The result is null only for a null or empty
     * receiver.
     */
    private fun List<String>?.getItem(index: Int) = this?.let {
        it.getOrNull(index) ?: it.lastOrNull()
    }

    /**
     * Array twin of the List version, with the same fallback to the last element.
     */
    private fun Array<String>?.getItem(index: Int) = this?.let {
        it.getOrNull(index) ?: it.lastOrNull()
    }

    override fun runAction(input: FormatDateTimeInput): SimpleResult {
        // Returns null for null or empty input. Otherwise it resolves % variables in the whole
        // string, splits it, and expands each piece that is an array variable name into its
        // elements. doNotSplitAndUseVariable only turns off maths; splitting still happens.
        fun String?.splitInputs(
            separator: String?,
            doNotSplitAndUseVariable: Boolean = false
        ): Array<String>? {
            val inputValue = this ?: return null
            if (inputValue.isEmpty()) return null

            fun getString(string: String) = if (string.contains("%")) string.replaceVariables(service, taskVars) else string
            val inputFormatted = getString(inputValue)
            val doMaths = !doNotSplitAndUseVariable && input.doMathsNotNull
            fun String.checkForVariables(): String {
                val value = this
                return when {
                    // A null result from any branch ends up as "" through the trailing elvis.
                    value.contains("%") && doMaths ->
                        value.replaceVariablesDoingMaths(service, action.displayName, 0, taskVars) ?: ""
                    value.contains("%") ->
                        value.replaceVariables(service, taskVars)
                    doMaths ->
                        value.replaceVariablesDoingMaths(service, action.displayName, 0, taskVars)
                    else ->
                        value
                } ?: ""
            }

            fun String.toValueList() = listOf(checkForVariables())

            fun String.getValues(): List<String> {
                // An array name whose read gives null or an empty result falls through and is
                // treated as a single value.
                if (isArrayVariableName()) {
                    val readArrayResult = getArrayValues(service, taskVars).orNullIfEmpty()
                    if (readArrayResult != null) {
                        return readArrayResult.map {
                            it.checkForVariables()
                        }
                    }
                }
                return toValueList()
            }
            // With no separator given, the default is chosen from the already resolved input text.
            val separatorFinal = separator ?: getDefaultSeparator(inputFormatted)
            return inputFormatted
                .split(separatorFinal)
                .map {
                    it.getValues()
                }.flatten()
                .toTypedArray()
        }

        // Without an input type the whole action fails before anything is parsed.
        val inputType = input.inputType ?: return "No input type provided".errorResult

        // May be null; only the Custom branch reads it, and it fails there when it is missing.
        val inputFormats = input.inputFormats.splitInputs(input.inputSeparator)

        // A null or empty zone ID falls back to the device Calendar zone; java.util.TimeZone maps
        // an unknown ID to GMT.
        val timeZone = input
            .timeZone
            ?.takeIf { it.isNotEmpty() }
            ?.let { TimeZone.getTimeZone(it) }
            ?: Calendar.getInstance().timeZone

        // If Joda cannot convert the zone, its own default zone is used instead.
        val dateTimeZone = tryOrNull { DateTimeZone.forTimeZone(timeZone) } ?: DateTimeZone.getDefault()
        // Now yields exactly one date and ignores the inputs entirely.
        val inputDates: List<DateTime> = if (inputType==InputType.Now) {
            listOf(DateTime.now(dateTimeZone))
        } else {
            val inputDatesPreProcessed = input.inputs.splitInputs(input.inputSeparator).nullIfEmpty()
                ?: return "No input dates provided".errorResult
            // mapIndexed is inline, so each return below exits runAction: a single bad entry fails
            // the whole action.
            inputDatesPreProcessed.mapIndexed { index, date ->
                when (inputType) {
                    // Millis and MillisUTC give the same instant; only the zone, and so the
                    // printed fields, differ.
                    InputType.Millis, InputType.MillisUTC -> {
                        val millis = date.toLongOrNull() ?: return "Invalid millis \"$date\"".errorResult
                        if (inputType == InputType.Millis)
                            DateTime(millis, dateTimeZone)
                        else
                            DateTime(millis, DateTimeZone.UTC)
                    }
                    InputType.Seconds, InputType.SecondsUTC -> {
                        val seconds = date.toLongOrNull() ?: return "Invalid seconds \"$date\"".errorResult
                        // For example, 90 seconds becomes 90000 ms.
                        val millis = seconds * 1000L
                        if (inputType == InputType.Seconds)
                            DateTime(millis, dateTimeZone)
                        else
                            DateTime(millis, DateTimeZone.UTC)
                    }
                    InputType.Custom -> {
                        val format = inputFormats.getItem(index)
                            ?: return "No custom format provided".errorResult
                        // No zone is set on this formatter, so text without an offset is read in
                        // Joda's default zone rather than dateTimeZone. A mismatch throws out of
                        // runAction.
                        DateTimeFormat.forPattern(format).parseDateTime(date)
                    }
                    InputType.ISO8601 -> {
                        ISODateTimeFormat.dateTimeParser().parseDateTime(date)
                    }
                    InputType.Now -> return "Now doesn't need an input".errorResult
                }
            }
        }

        // A null flag counts as false.
        val outputAllDetails = input.getAllDetails ?: false

        val offsets = input.outputOffsetsSeconds
        class OffsetApplier {
            fun applyOffset(dateTime: DateTime, index: Int): DateTime {
                // Uses the offset at index, else the last offset; an empty list leaves the date
                // unchanged.
                return (offsets.getOrNull(index) ?: offsets.lastOrNull())?.let { offset ->
                    if (input.outputOffsetTypeNotNull==OutputOffsetType.Days) {
                        // Offsets are in seconds and integer division truncates: 90000 gives 1
                        // day, and -90000 gives -1.
                        val days = offset/60/60/24
                        dateTime.plusDays(days)
                    } else {
                        dateTime.plusSeconds(offset)
                    }!!
                } ?: dateTime
            }

        }
        val offsetApplier = OffsetApplier()
        fun DateTime.applyOffset(index: Int) = offsetApplier.applyOffset(this, index)

        // Maths is off for formats, so pattern text is only variable-replaced; null means no
        // formatted output.
        val outputFormats =
            input.outputFormats.splitInputs(input.outputFormatSeparator, true).nullIfEmpty()

        // Date i gets offset i; the detail or plain wrapper is chosen by getAllDetails.
        val outputDates =
            inputDates.mapIndexed { index, dateTime ->
                val dateTimeAfterOffset = dateTime.applyOffset(index)
                if (outputAllDetails) DateTimeDetailValue(dateTimeAfterOffset) else DateTimeValue(dateTimeAfterOffset)
            }

        // Here the offset index is the format index, so every date printed with format 0 gets
        // offset 0.
        val outputGroupedByOutputFormat = if (outputFormats == null)
            null
        else
            outputFormats.mapIndexed { index, outputFormat ->
                // Day-of-week number is written with "e" in Joda patterns
                val formatter = DateTimeFormat.forPattern(outputFormat.replace(" u", " e").replace("u ", "e "))
                    .withLocale(service.getLocale(false))

                // Each format yields one string per input date.
                inputDates.mapIndexedNotNull { _, date ->
                    val formattedDate = date.applyOffset(index)
                    formatter?.print(
                        formattedDate
                    )
                }
            }

        // The order is format-major: formats F1,F2 and dates d1,d2 give F1(d1), F1(d2), F2(d1),
        // F2(d2).
        val formats = outputGroupedByOutputFormat.orNullIfEmpty()?.flatten()

        val outputResult = OutputWriter()
        // All dates go out as a collection, then the first date is added on its own.
        outputResult.addAll(service, outputDates.toTypedArray())
        outputResult.add(service, outputDates.first())

        val formattedVariableNamesSplit = input.formattedVariableNames
        // Every name but the last gets one value; the last one gets the rest
        val formattedVariableNames: List<String> = tryOrNull {
            formattedVariableNamesSplit.dropLast(1)
        } ?: emptyList()

        val formattedVariableNamesLastOne = formattedVariableNamesSplit.lastOrNull()
        // Routes a value by its type and name: output names go to the OutputWriter and other names
        // to the variable store.
        val setter = object {
            fun setVariable(name: String, value: Any?) {
                // null and String are stored as one value; collections and arrays go through
                // setArray; any other type is silently dropped.
                if (value == null || value is String) {
                    setString(name, value as String?)
                    return
                }
                val values = when (value) {
                    is Collection<*> -> value.toTypedArray()
                    is Array<*> -> value
                    else -> return
                }
                setArray(name, values)
            }

            private fun setString(name: String, value: String?) {
                if (name.isOutputName()) {
                    outputResult.add(service, Parameter2(null, name, value))
                } else {
                    VariableStore.setVariable(service, name, value, "FormatDateTime")
                }
            }

            private fun setArray(name: String, value: Array<*>) {
                if (name.isOutputName()) {
                    outputResult.add(service, Parameter2(null, name, value))
                } else {
                    // For non-output names, arrays with fewer than two values are not stored at
                    // all.
                    if (value.size > 1)
                        storeVariableList(name, value.map { it.toString() })
                }
            }
        }

        // Each leading name gets the single formatted string at its own index, or the last one
        // when there are fewer strings.
        formattedVariableNames.forEachIndexed { index, formattedVariableName ->
            val variable = formats.getItem(index)
            setter.setVariable(formattedVariableName, variable)
            storeTaskVariable(variable, formattedVariableName)
        }


        // The last name is first set to its single item and then overwritten with the list of
        // every remaining string. For names [a,b] and formats [x,y,z], a=x and b ends as [y,z],
        // while its task-local copy stays y.
        if (formattedVariableNamesLastOne != null) {
            val variable = formats.getItem(formattedVariableNames.size)
            storeTaskVariable(variable, formattedVariableNamesLastOne)
            setter.setVariable(formattedVariableNamesLastOne, variable)
            val ungroupedFormatted =
                formats?.drop(formattedVariableNames.size)
            setter.setVariable(formattedVariableNamesLastOne, ungroupedFormatted)
        }

        return outputResult.result
    }

    /**
     * Does nothing when the value is null or no taskRunner is attached. Otherwise it registers the
     * value and writes it into the active project data for that task.
     */
    private fun storeTaskVariable(variable: String?, formattedVariableName: String) {
        variable?.let { variableNotNull ->
            taskRunner?.let { taskLocal ->
                taskLocal.registerValue(variableNotNull)
                val projectData = TaskerData.getActive(service)
                projectData.setVariableAt(taskLocal, formattedVariableName, variableNotNull)
            }
        }
    }
}
