package com.fenvolia.taskerm.action.tasker

import com.fenvolia.taskerm.function.FunctionBase
import com.fenvolia.taskerm.function.getFunctionArgs
import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** Input of the functions action: the calls that FunctionSetupAction writes to arg 1, e.g. "GenerateUUID()". */
class FunctionsInput(
    @get:TaskerInputField(argNo = 1) var calls: String? = null
) {
    /** The calls in order, each with the function of its name (by class name); calls of unknown functions are left out. */
    val functions: List<FunctionWithArgs>?
        get() = calls?.getFunctionArgs()?.mapNotNull { call ->
            FunctionBase.all.firstOrNull { it::class.java.simpleName == call.name }?.let { FunctionWithArgs(it, call) }
        }
}
