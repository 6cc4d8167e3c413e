/*
 * Variable Clear removes one variable or, with pattern matching on, every variable whose name the
 * pattern matches, optionally only global ones. The executor takes the name straight from argument
 * 0 via getVariableNameArg and hands the work to ValueEvaluator.clearVariable. The only step
 * before that is a notice when the pattern is "%*".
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

/** Variable Clear: clears a variable, or with pattern matching every variable the name matches. */
class VariableClearAction : ActionBase<VariableClearInput, ActionEditHelper<VariableClearInput>, VariableClearExecutor>(ActionSpec(
    1102, R.string.an_clear_variable, 30, 0, "variable_clear",
    1, R.string.pl_name, "t:1", 1, 1,
    3, R.string.pl_pattern_matching, "", 0, 0,
    3, R.string.pl_global_only, "", 0, 0
)) {
    /**
     * A new input whose three fields start null.
     */
    override fun createInput() = VariableClearInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VariableClearInput> = object : ActionEditHelper<VariableClearInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VariableClearExecutor(service, action, taskVars, this)
}

/** Arguments of Variable Clear, in argument order. */
class VariableClearInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var patternMatching: Boolean? = null,
    @get:TaskerInputField(argNo = 2) var globalOnly: Boolean? = null
)

class VariableClearExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VariableClearInput, *, *>
) : TaskerActionExecutor<VariableClearInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VariableClearInput): SimpleResult {
        // The name is read from the action's argument, not from input.name. A null result ends
        // with an error and nothing is cleared.
        val name = service.getVariableNameArg(action, 0, taskVars) ?: return ResultFactory.error("No variable name")
        // Null and false both mean an exact name; only true turns pattern matching on.
        val pattern = input.patternMatching == true
        // "%*" with pattern matching clears every variable; the user is told once about that.
        if (pattern && name == "%*") service.helper.notifyClearAllVariables()
        // Runs after the "%*" notice, so the notice is sent whether or not anything is then
        // cleared. A null globalOnly counts as false.
        ValueEvaluator.clearVariable(service, name, pattern, input.globalOnly == true, taskVars)
        return SuccessResult()
    }
}
