/*
 * Variable Add reads the named variable as a whole number and stores it plus a given amount.
 * VariableAction wires up the input, a plain edit helper and VariableAddExecutor. runAction gets
 * the name from argument 0 through the service, reads the current value through ValueEvaluator,
 * and writes the sum back with storeVariable.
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

/** Variable Add: adds a whole number (negative to subtract) to a variable; unset counts as 0. */
class VariableAction : ActionBase<VariableAddInput, ActionEditHelper<VariableAddInput>, VariableAddExecutor>(ActionSpec(
    1107, R.string.an_variable_add, 30, 0, "variable_add",
    1, R.string.pl_name, "t:1", 1, 1,
    0, R.string.pl_value, "-999999999:999999999:1", 0, 1
)) {
    override fun createInput() = VariableAddInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VariableAddInput> = object : ActionEditHelper<VariableAddInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VariableAddExecutor(service, action, taskVars, this)
}

/** Arguments of Variable Add, in argument order. */
class VariableAddInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var value: Int? = null
)

class VariableAddExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VariableAddInput, *, *>
) : TaskerActionExecutor<VariableAddInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VariableAddInput): SimpleResult {
        // The name comes from the raw argument through getVariableNameArg, not from input.name. If
        // that gives null, nothing is read or stored.
        val name = service.getVariableNameArg(action, 0, taskVars) ?: return ResultFactory.error("No variable name")
        // An unset, empty or whitespace-only value counts as "0", so adding to a new variable
        // starts from zero.
        val current = ValueEvaluator.get(service, name, taskVars)?.trim()?.takeIf { it.isNotEmpty() } ?: "0"
        // The current value is parsed as a Long. "12" parses, while "1.5" or "abc" fails
        // toLongOrNull and ends with an error naming the variable and its value.
        val number = current.toLongOrNull() ?: return ResultFactory.error("$name is not a whole number: $current")
        // With no amount given, the default is 1, so "41" becomes "42". The Int amount is added to
        // a Long, so the sum does not wrap at Int limits.
        storeVariable(name, (number + (input.value ?: 1)).toString())
        return SuccessResult()
    }
}
