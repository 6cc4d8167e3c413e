/*
 * Runs the getprop command for one property name and stores its trimmed output in a task variable.
 * SystemPropertyAction declares two arguments, the name and then the variable to store in, and
 * creates a new input and executor for each use. The executor's runAction reads the name, starts
 * the process, reads all of its output, waits for the process to end, and passes the text to
 * storeVariable.
 */
package com.fenvolia.taskerm.action.system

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

/** System Property: reads an Android system property (getprop) into a variable. */
class SystemPropertyAction : ActionBase<SystemPropertyInput, ActionEditHelper<SystemPropertyInput>, SystemPropertyExecutor>(ActionSpec(
    1405, R.string.an_system_property, 104, 0, "system_property",
    1, R.string.pl_name, "t:1", 1, 1,
    1, R.string.pl_store_result_in, "t:1:?", 1, 0
)) {
    override fun createInput() = SystemPropertyInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SystemPropertyInput> = object : ActionEditHelper<SystemPropertyInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SystemPropertyExecutor(service, action, taskVars, this)
}

/**
 * The argNo values follow the spec's argument order: 0 is the property name and 1 is the target
 * variable, which may be left empty.
 */
class SystemPropertyInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var variable: String? = null
)

class SystemPropertyExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SystemPropertyInput, *, *>
) : TaskerActionExecutor<SystemPropertyInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: SystemPropertyInput): SimpleResult {
        // Only a null name is rejected. The name is trimmed, so " ro.build " asks for ro.build.
        val name = input.name?.trim() ?: return ResultFactory.error("No property name")
        // redirectErrorStream merges the error output into the normal output, so any error text
        // getprop prints ends up in the stored value.
        val process = ProcessBuilder("getprop", name).redirectErrorStream(true).start()
        // The output is read to the end before waitFor, so the process can't stall on a full
        // output pipe while this thread waits.
        val value = process.inputStream.bufferedReader().use { it.readText() }.trim()
        // The exit code is not checked; only the text read above decides what is stored.
        process.waitFor()
        // An unknown property gives an empty value, which clears the variable.
        storeVariable(input.variable ?: "%sys_property", value.ifEmpty { null })
        return SuccessResult()
    }
}
