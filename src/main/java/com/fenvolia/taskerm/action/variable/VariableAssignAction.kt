/*
 * Variables Set assigns several variables in one run. The names argument and the raw values
 * argument are split on the same splitter and paired by position. Each value is evaluated by
 * ValueEvaluator, with maths if asked, and stored under its name, in name order.
 */
package com.fenvolia.taskerm.action.variable

import android.os.Bundle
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

/** Variables Set: sets several variables at once, the n-th name to the n-th value. */
class VariableAssignAction : ActionBase<VariableAssignInput, ActionEditHelper<VariableAssignInput>, VariableAssignExecutor>(ActionSpec(
    1106, R.string.an_variables_set, 30, 0, "variables_set",
    1, R.string.pl_names, "t:1", 1, 1,
    1, R.string.pl_values, "t:3", 0, 1,
    1, R.string.pl_splitter, "t:1:?", 0, 0,
    3, R.string.pl_do_maths, "", 0, 0
)) {
    override fun createInput() = VariableAssignInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VariableAssignInput> = object : ActionEditHelper<VariableAssignInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VariableAssignExecutor(service, action, taskVars, this)
}

/** Arguments of Variables Set, in argument order. An empty splitter splits on commas. */
class VariableAssignInput(
    @get:TaskerInputField(argNo = 0) var names: String? = null,
    @get:TaskerInputField(argNo = 1) var values: String? = null,
    @get:TaskerInputField(argNo = 2) var splitter: String? = null,
    @get:TaskerInputField(argNo = 3) var doMaths: Boolean? = null
)

class VariableAssignExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VariableAssignInput, *, *>
) : TaskerActionExecutor<VariableAssignInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VariableAssignInput): SimpleResult {
        // A null or empty splitter falls back to a comma, so "%a,%b" splits into two names.
        val splitter = input.splitter?.takeIf { it.isNotEmpty() } ?: ","
        // Names are trimmed after splitting. Once the name argument exists, the list has at least
        // one item, because split always returns one.
        val names = service.getVariableNameArg(action, 0, taskVars)?.split(splitter)?.map { it.trim() }
            ?: return ResultFactory.error("No variable names")
        // Values are split before variables are replaced, so a value holding the splitter stays whole.
        val values = action.getArgAt(1).getValue().split(splitter)
        // Fewer values than names fails before any variable is set. For example, names %a,%b,%c
        // with values 1,2 gives "3 names but only 2 values". Values beyond the last name are
        // ignored.
        if (values.size < names.size) return ResultFactory.error("${names.size} names but only ${values.size} values")
        // Each value is evaluated inside the loop, just before its own store, not all at once up
        // front. A null doMaths counts as false.
        names.forEachIndexed { index, name ->
            storeVariable(name, ValueEvaluator.evaluate(service, values[index], input.doMaths ?: false, taskVars))
        }
        return SuccessResult()
    }
}
