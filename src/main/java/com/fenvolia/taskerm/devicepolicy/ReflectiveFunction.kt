/*
 * Runs a policy action given as call text by finding a public method of the same name on this
 * class through reflection and invoking it with converted arguments. The constructor keeps only
 * the first parsed call. invokeFunction checks the name, picks a method whose parameter count
 * matches, and supplies the admin ComponentName when the method expects one extra leading
 * parameter. Each text parameter is converted by its declared type and annotation.
 */
package com.fenvolia.taskerm.devicepolicy

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import com.fenvolia.taskerm.function.FunctionArgs
import com.fenvolia.taskerm.function.getFunctionArgs
import com.fenvolia.taskerm.util.convertParameter
import com.fenvolia.taskerm.util.getParameterAnnotationTypes
import io.reactivex.Single

class ReflectiveFunction(
    context: Context,
    private val functionArgs: FunctionArgs
) : PolicyFunction<Any?>(context) {

    constructor(context: Context, rawFunctionCall: String) : this(
        context,
        rawFunctionCall.getFunctionArgs()?.firstOrNull()
            ?: throw RuntimeException("Invalid function specification: $rawFunctionCall")
    )

    override fun DevicePolicyManager.invokeFunction(
        component: ComponentName
    ): Any? {
        val functionName = functionArgs.name
        if (!PolicyFunction.isValidAction(functionName)) {
            throw RuntimeException("$functionName is not a valid action.")
        }
        val trimmedParameters = functionArgs.trimmedParameters
        // A method matches if its parameter count fits, optionally with a leading ComponentName
        val method = this::class.java.methods.firstOrNull {
            if (it.name == functionName) {
                val methodParametersCount = it.parameterTypes.size
                if (methodParametersCount == trimmedParameters.size)
                    true
                else {
                    it.parameterTypes.firstOrNull() == ComponentName::class.java && methodParametersCount == trimmedParameters.size + 1
                }
            } else
                false
        } ?: throw RuntimeException("Function: $functionName with ${trimmedParameters.size} parameters doesn't exist")
        var annotations = method.getParameterAnnotationTypes().toList()
        var parameters = method.parameterTypes.toList()
        val args = mutableListOf<Any?>()
        // For example, f(ComponentName, Int) called with one parameter "3" has sizes 2 == 1 + 1,
        // so the component goes first. Both lists then drop their first entry so index 0 lines up
        // with "3". If the counts match exactly, no component is injected.
        if (parameters.elementAtOrNull(0) == ComponentName::class.java && parameters.size == trimmedParameters.size + 1) {
            args.add(component)
            parameters = parameters.drop(1)
            annotations = annotations.drop(1)
        }
        val functionParameters = parameters.mapIndexed { index, clazz ->
            val originalParameter = functionArgs.trimmedParameters[index]
            val annotation = annotations.elementAtOrNull(index)
            // blockingGet holds the calling thread until an asynchronous conversion finishes, and
            // rethrows its error.
            convertParameter(clazz, context, originalParameter, annotation).let {
                when (it) {
                    is Single<*> -> it.blockingGet()
                    else -> it
                }
            }
        }.map { if (it == "null") null else it }
        args.addAll(functionParameters)
        // The method is invoked on this object, so the DevicePolicyManager receiver is not among
        // the arguments.
        return method.invoke(this, *args.toTypedArray())
    }
}
