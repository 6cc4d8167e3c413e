/*
 * Variable Set evaluates the raw text of the value argument and stores it in the named variable,
 * optionally appended to what the variable already holds. The name comes from argument 0 through
 * the service, the value through ValueEvaluator.evaluate, and one storeVariable call writes the
 * result.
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

/** Variable Set: sets a variable to a text, optionally working out a sum or appending. */
class VariableSetAction : ActionBase<VariableSetInput, ActionEditHelper<VariableSetInput>, VariableSetExecutor>(ActionSpec(
    1101, R.string.an_variable_set, 30, 0, "variable_set",
    1, R.string.pl_name, "t:1", 1, 1,
    1, R.string.pl_to, "t:3", 0, 1,
    3, R.string.pl_do_maths, "", 0, 0,
    3, R.string.pl_append, "", 0, 0
)) {
    /**
     * A new input whose four fields start null.
     */
    override fun createInput() = VariableSetInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VariableSetInput> = object : ActionEditHelper<VariableSetInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VariableSetExecutor(service, action, taskVars, this)
}

/** Arguments of Variable Set, in argument order. */
class VariableSetInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var value: String? = null,
    @get:TaskerInputField(argNo = 2) var doMaths: Boolean? = null,
    @get:TaskerInputField(argNo = 3) var append: Boolean? = null
)

class VariableSetExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VariableSetInput, *, *>
) : TaskerActionExecutor<VariableSetInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VariableSetInput): SimpleResult {
        // The name is used as written: evaluating it would give the variable's value instead.
        val name = service.getVariableNameArg(action, 0, taskVars) ?: return ResultFactory.error("No variable name")
        // Evaluates the raw text of argument 1, not input.value. Variable references, and sums
        // when doMaths is true, are worked out here. A null doMaths counts as false.
        var value = ValueEvaluator.evaluate(service, action.getArgAt(1).getValue(), input.doMaths ?: false, taskVars)
        // The current value is read after the new text has been evaluated, and the new text goes
        // after it. An unset variable counts as empty, so "ab" plus "c" gives "abc", and unset
        // plus "c" gives "c".
        if (input.append == true) value = ValueEvaluator.get(service, name, taskVars).orEmpty() + value
        // A single store at the end writes either the new text or the appended text.
        storeVariable(name, value)
        return SuccessResult()
    }
}
