package com.fenvolia.taskerm.util

import android.content.Context
import android.os.Bundle
import net.ixletro.android.taskerm.ProjectData
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.ValueEvaluator
import java.math.RoundingMode

/** Variable helpers for executors, on top of ValueEvaluator. */

private val arrayReference = Regex("%[A-Za-z][A-Za-z0-9_]*(\\(\\))?")

/** True for a lone variable reference such as %arr or %arr(), which may name an array. */
fun String.isArrayVariableName(): Boolean = matches(arrayReference)

/** True for a name that goes to the action's outputs rather than to a variable (it has no %). */
fun String.isOutputName(): Boolean = !startsWith("%")

fun String.replaceVariables(context: Context, taskVars: Bundle?): String = ValueEvaluator.evaluate(context, this, taskVars)

/**
 * Replaces the variables and works out a sum that results, e.g. "%a*2"; with decimals above 0
 * the result is rounded to that many places.
 */
fun String.replaceVariablesDoingMaths(context: Context, actionName: String?, decimals: Int, taskVars: Bundle?): String? {
    val result = ValueEvaluator.evaluate(context, this, true, taskVars)
    if (decimals <= 0) return result
    return result.toBigDecimalOrNull()?.setScale(decimals, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: result
}

/** The elements of the array this names, empty ones left out. */
fun String.getArrayValues(context: Context, taskVars: Bundle?): List<String> =
    ValueEvaluator.getArrayValues(context, this, false, false, taskVars)

/** Sets a local variable of the running task. */
fun ProjectData.setVariableAt(task: Task, name: String, value: String) {
    if (ValueEvaluator.isLocal(name)) task.localVariables.putString(name, value)
}
