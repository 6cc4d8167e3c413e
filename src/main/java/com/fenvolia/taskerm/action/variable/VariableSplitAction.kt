/*
 * Variable Split turns one variable's text into an array named after it. The value is split on a
 * plain splitter or on a regular expression, and the parts go to storeVariableList under the same
 * name. The base variable can then be cleared. The name comes from argument 0, and an unset
 * variable stops the action before anything is written.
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

/** Variable Split: splits a variable's value into the array %name1, %name2, ... */
class VariableSplitAction : ActionBase<VariableSplitInput, ActionEditHelper<VariableSplitInput>, VariableSplitExecutor>(ActionSpec(
    1103, R.string.an_variable_split, 30, 0, "variable_split",
    1, R.string.pl_name, "t:1", 1, 1,
    1, R.string.pl_splitter, "t:1:?", 0, 0,
    3, R.string.pl_regex, "", 0, 0,
    3, R.string.pl_delete_base, "", 0, 0
)) {
    /**
     * A new input whose four fields start null.
     */
    override fun createInput() = VariableSplitInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VariableSplitInput> = object : ActionEditHelper<VariableSplitInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VariableSplitExecutor(service, action, taskVars, this)
}

/** Arguments of Variable Split, in argument order. An empty splitter splits on commas. */
class VariableSplitInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var splitter: String? = null,
    @get:TaskerInputField(argNo = 2) var regex: Boolean? = null,
    @get:TaskerInputField(argNo = 3) var deleteBase: Boolean? = null
)

class VariableSplitExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VariableSplitInput, *, *>
) : TaskerActionExecutor<VariableSplitInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VariableSplitInput): SimpleResult {
        val name = service.getVariableNameArg(action, 0, taskVars) ?: return ResultFactory.error("No variable name")
        // An unset variable is an error, so no empty array is created.
        val value = ValueEvaluator.get(service, name, taskVars) ?: return ResultFactory.error("$name is not set")
        // A null or empty splitter becomes a comma, for plain and regex splitting alike.
        val splitter = input.splitter?.takeIf { it.isNotEmpty() } ?: ","
        // A plain split keeps empty parts: "a,,b" gives [a, "", b] and "a," gives [a, ""]. With
        // regex on, the splitter is compiled as a pattern, so "." matches any character, and an
        // invalid pattern throws PatternSyntaxException.
        val parts = if (input.regex == true) value.split(Regex(splitter)) else value.split(splitter)
        storeVariableList(name, parts)
        // Runs only after the list is stored, so the base value has already been read and split
        // before it is cleared.
        if (input.deleteBase == true) clearVariable(name)
        return SuccessResult()
    }
}
