/*
 * Defines the Global Variable action, which turns a user-given name into a global variable name
 * and then stores or clears that variable. The action class supplies a fresh input, an edit helper
 * that adds nothing, and an executor. The executor's runAction normalises the name and picks store
 * or clear. The two input fields follow the order of the spec's two argument rows: name, then
 * value.
 */
package com.fenvolia.taskerm.action.tasker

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

/**
 * Global Variable: sets a variable that every task sees; the name is made global by starting it
 * with a capital letter (e.g. %count becomes %Count). An empty value clears it.
 */
class TaskerVariableAction : ActionBase<TaskerVariableInput, ActionEditHelper<TaskerVariableInput>, TaskerVariableExecutor>(ActionSpec(
    1416, R.string.an_global_variable, 90, 0, "global_variable",
    1, R.string.pl_name, "t:1", 0, 1,
    1, R.string.pl_value, "t:3:?", 1, 0
)) {
    /**
     * A new input whose name and value both start null.
     */
    override fun createInput() = TaskerVariableInput()

    /**
     * An anonymous subclass with no overrides, so editing keeps ActionEditHelper's behaviour
     * unchanged.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<TaskerVariableInput> = object : ActionEditHelper<TaskerVariableInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TaskerVariableExecutor(service, action, taskVars, this)
}

class TaskerVariableInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var value: String? = null
)

class TaskerVariableExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TaskerVariableInput, *, *>
) : TaskerActionExecutor<TaskerVariableInput>(service, action, taskVars, actionBase) {
    /**
     * Works from input.name, not from the raw argument. For example, "  %count " is trimmed to
     * "%count", the leading % is removed to give "count", and the result becomes "%Count". A null
     * name fails at once.
     */
    override fun runAction(input: TaskerVariableInput): SimpleResult {
        val bare = input.name?.trim()?.removePrefix("%") ?: return ResultFactory.error("No variable name")
        // A name that was only "%" or spaces is empty at this point and fails here.
        if (bare.isEmpty()) return ResultFactory.error("No variable name")
        // Only the first character changes. "count" gives "%Count", "Count" stays as it is, and a
        // digit or symbol in first place is left alone.
        val name = "%" + bare.replaceFirstChar { it.uppercaseChar() }
        // A null value goes to clearVariable with true. Any other value, an empty one included,
        // goes to storeVariable with isGlobal = true.
        if (input.value == null) clearVariable(name, true) else storeVariable(name, input.value, isGlobal = true)
        return SuccessResult()
    }
}
