/*
 * Registers Join Arrays. For each run it supplies a new JoinArrayInput, an edit helper that adds
 * nothing, and a JoinArraysAction executor. The seven argument rows match argNo 0 to 6 of
 * JoinArrayInput, from the array names to the replace-variables flag.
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

/** Join Arrays: joins the elements at each index of several arrays into one output array. */
class JoinArraysActionBase : ActionBase<JoinArrayInput, ActionEditHelper<JoinArrayInput>, JoinArraysAction>(ActionSpec(
    883, R.string.an_join_arrays, 30, 0, "join_arrays",
    1, R.string.pl_arrays, "t:1", 1, 1,
    1, R.string.pl_join_type, "", 0, 1,
    1, R.string.pl_joiner, "t:1:?", 1, 0,
    1, R.string.pl_format, "t:3:?", 1, 0,
    1, R.string.pl_output_array, "t:1", 1, 1,
    1, R.string.pl_output_joiner, "t:1:?", 1, 0,
    3, R.string.pl_replace_variables_in_arrays, "", 0, 0
)) {
    /**
     * Fields start null. namesArray later turns the comma-separated names into a trimmed list
     * without empty entries, so "a, ,b" gives [a, b].
     */
    override fun createInput() = JoinArrayInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<JoinArrayInput> = object : ActionEditHelper<JoinArrayInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        JoinArraysAction(service, action, taskVars, this)
}
