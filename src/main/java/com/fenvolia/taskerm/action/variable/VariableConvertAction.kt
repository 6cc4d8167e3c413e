/*
 * Variable Convert reads a variable, runs one ConvertFunction on its text, and stores the result
 * either back in the same variable or in a second one. The enum holds each conversion as a lambda,
 * so the executor needs no switch. The executor looks up the name, the function and the current
 * value, picks the target, and calls convert once.
 */
package com.fenvolia.taskerm.action.variable

import android.os.Bundle
import android.util.Base64
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import java.net.URLDecoder
import java.net.URLEncoder
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.ValueEvaluator

/** Variable Convert: converts a variable's value and stores it back or in another variable. */
class VariableConvertAction : ActionBase<VariableConvertInput, ActionEditHelper<VariableConvertInput>, VariableConvertExecutor>(ActionSpec(
    1104, R.string.an_variable_convert, 30, 0, "variable_convert",
    1, R.string.pl_name, "t:1", 1, 1,
    1, R.string.pl_function, "", 0, 1,
    1, R.string.pl_store_result_in, "t:1:?", 1, 0
)) {
    override fun createInput() = VariableConvertInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<VariableConvertInput> = object : ActionEditHelper<VariableConvertInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        VariableConvertExecutor(service, action, taskVars, this)
}

/** What Variable Convert does to the value. */
enum class ConvertFunction(val convert: (String) -> String) {
    /**
     * Kotlin's uppercase and lowercase use the invariant locale, so results do not depend on the
     * device language.
     */
    UpperCase({ it.uppercase() }),
    LowerCase({ it.lowercase() }),
    Trim({ it.trim() }),
    /**
     * Form encoding turns spaces into "+", so "a b&c" gives "a+b%26c".
     */
    UrlEncode({ URLEncoder.encode(it, "UTF-8") }),
    /**
     * Decoding turns "+" back into a space. A malformed % sequence makes URLDecoder throw
     * IllegalArgumentException.
     */
    UrlDecode({ URLDecoder.decode(it, "UTF-8") }),
    /**
     * toByteArray uses UTF-8, and NO_WRAP keeps the output on one line. For example, "hi" gives
     * "aGk=".
     */
    Base64Encode({ Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP) }),
    /**
     * DEFAULT accepts line breaks in the input. The decoded bytes are read with the platform
     * charset, which is UTF-8 on Android. Input that is not Base64 makes decode throw
     * IllegalArgumentException.
     */
    Base64Decode({ String(Base64.decode(it, Base64.DEFAULT)) })
}

/** Arguments of Variable Convert, in argument order; no result variable converts in place. */
class VariableConvertInput(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var function: ConvertFunction? = null,
    @get:TaskerInputField(argNo = 2) var storeResultIn: String? = null
)

class VariableConvertExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<VariableConvertInput, *, *>
) : TaskerActionExecutor<VariableConvertInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: VariableConvertInput): SimpleResult {
        // The name comes from argument 0 as written, not from input.name.
        val name = service.getVariableNameArg(action, 0, taskVars) ?: return ResultFactory.error("No variable name")
        // A missing function fails before the variable is read.
        val function = input.function ?: return ResultFactory.error("No conversion function")
        // An unset variable is an error rather than being converted as empty text.
        val value = ValueEvaluator.get(service, name, taskVars) ?: return ResultFactory.error("$name is not set")
        // Argument 2 is read the same way as the name. When it gives null, the result overwrites
        // the source variable.
        val target = service.getVariableNameArg(action, 2, taskVars) ?: name
        storeVariable(target, function.convert(value))
        return SuccessResult()
    }
}
