/*
 * Registers Format Date/Time. For each run it supplies a new FormatDateTimeInput, an edit helper
 * with no overrides, and a FormatDateTimeAction executor built from the service, the action and
 * the task variables. The spec's twelve argument rows follow the argNo order of
 * FormatDateTimeInput's twelve fields, from the input type to the do maths flag.
 */
package com.fenvolia.taskerm.action.variable

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Format Date/Time: reads dates in one form and writes them in others, into variables. */
class FormatDateTimeActionBase : ActionBase<FormatDateTimeInput, ActionEditHelper<FormatDateTimeInput>, FormatDateTimeAction>(ActionSpec(
    884, R.string.an_format_date_time, 30, 0, "format_date_time",
    1, R.string.pl_input_type, "", 0, 1,
    1, R.string.pl_input, "t:1:?", 1, 0,
    1, R.string.pl_input_format, "t:1:?", 1, 0,
    1, R.string.pl_input_separator, "t:1:?", 1, 0,
    1, R.string.pl_time_zone, "t:1:?", 1, 0,
    1, R.string.pl_output_format, "t:1:?", 1, 0,
    1, R.string.pl_output_format_separator, "t:1:?", 1, 0,
    1, R.string.pl_formatted_variable_names, "t:1:?", 1, 0,
    1, R.string.pl_output_offset, "t:1:?", 1, 0,
    1, R.string.pl_output_offset_type, "", 0, 0,
    3, R.string.pl_get_all_details, "", 0, 0,
    3, R.string.pl_do_maths, "", 0, 0
)) {
    /**
     * Every field starts null. The input's NotNull getters turn missing values into defaults:
     * Seconds for the offset type and false for doing maths.
     */
    override fun createInput() = FormatDateTimeInput()

    /**
     * An anonymous ActionEditHelper with no overrides.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<FormatDateTimeInput> = object : ActionEditHelper<FormatDateTimeInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        FormatDateTimeAction(service, action, taskVars, this)
}
