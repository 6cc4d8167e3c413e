/*
 * Variable Randomize stores a random whole number between min and max, both included, in the named
 * variable. The executor reads the name from argument 0, defaults any missing bounds, checks that
 * the bounds are in order, and draws from kotlin.random.Random.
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
import kotlin.random.Random
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Variable Randomize: sets a variable to a random whole number from min to max. */
class VariableRandomAction : ActionBase<VariableRandomInput, ActionEditHelper<VariableRandomInput>, VariableRandomExecutor>(ActionSpec(
    1105, R.string.an_variable_randomize, 30, 0, "variable_randomize",
    1, R.string.pl_name, "t:1", 1, 1,
    0, R.string.pl_min, "-999999999:999999999:0", 0, 1,
    0, R.string.pl_max, "-999999999:999999999:100", 0, 1
)) {
    /**
     * A new input whose name and bounds start null.
     */
    override fun createInput() = VariableRandomInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VariableRandomInput> = object : ActionEditHelper<VariableRandomInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VariableRandomExecutor(service, action, taskVars, this)
}

/** Arguments of Variable Randomize, in argument order. */
class VariableRandomInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var min: Int? = null,
    @get:TaskerInputField(argNo = 2) var max: Int? = null
)

class VariableRandomExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VariableRandomInput, *, *>
) : TaskerActionExecutor<VariableRandomInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VariableRandomInput): SimpleResult {
        val name = service.getVariableNameArg(action, 0, taskVars) ?: return ResultFactory.error("No variable name")
        // A missing bound counts as 0, so with neither bound set the only possible result is 0.
        val min = input.min ?: 0
        val max = input.max ?: 0
        // Equal bounds are allowed and always give that number. Min above max fails without
        // touching the variable.
        if (min > max) return ResultFactory.error("Min ($min) is more than max ($max)")
        // nextLong's upper bound is exclusive, hence max + 1. Widening to Long first keeps max + 1
        // from overflowing when max is Int.MAX_VALUE. For example, min 1 and max 6 draw from 1
        // until 7, giving 1 to 6.
        storeVariable(name, Random.nextLong(min.toLong(), max.toLong() + 1).toString())
        return SuccessResult()
    }
}
