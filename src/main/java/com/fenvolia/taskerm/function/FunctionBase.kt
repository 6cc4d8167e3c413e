package com.fenvolia.taskerm.function

import android.content.Context
import android.content.SharedPreferences
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.util.AppBasic
import com.fenvolia.taskerm.util.PropertyWithAnnotation
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.tryOrNull
import java.io.File

/**
 * A function: a small job with an input class and an output class that a task runs by name, e.g.
 * "CheckRoot()". The inputs are the input class's fields marked with FunctionInput.
 */
abstract class FunctionBase<TInput, TOutput> {
    protected abstract val nameResId: Int
    protected abstract val inputClass: Class<TInput>
    abstract val outputClass: Class<TOutput>

    /** The lowest API level the function works on. */
    open val minApi: Int get() = 0

    /** A tip shown once the function is set up, if it has one. */
    open val tipResId: Int? get() = null

    /** Permissions the function needs for this input; null when it needs none. */
    protected open fun getPermissions(context: Context, input: TInput): Array<String>? = null

    abstract fun doIt(context: Context, input: TInput): TOutput

    fun getName(context: Context): String = context.getString(nameResId)

    /** The inputs of the function, in field order. */
    val propertiesAndAnnotations: List<PropertyWithAnnotation<FunctionInput>>
        get() = inputClass.declaredFields.mapNotNull { field ->
            field.getAnnotation(FunctionInput::class.java)?.let { PropertyWithAnnotation(field.name, field.type, it) }
        }

    /**
     * Runs the function with the parameters of a call such as UninstallApp(com.example,true), in
     * the order of the inputs' indexes. Its output, when the output class has variables, is the
     * result's payload; a wrong parameter or a failure of the function is the result's error.
     */
    fun doIt(context: Context, args: FunctionArgs): SimpleResult {
        if (SdkVersion.checks.isBlocked(minApi)) return ResultFactory.error("${args.name} needs Android API $minApi")
        return try {
            val output = doIt(context, inputOf(context, args))
            if (output != null && output::class.java.isAnnotationPresent(TaskerOutputObject::class.java)) ResultFactory.success(output) else SuccessResult()
        } catch (e: Throwable) {
            ResultFactory.error("${args.name}: ${e.message ?: e}")
        }
    }

    /** The permissions that the function needs for a call's parameters; none where they don't make an input. */
    fun permissionsFor(context: Context, args: FunctionArgs): Array<String>? = tryOrNull { getPermissions(context, inputOf(context, args)) }

    // The input that a call's parameters fill, in the order of the inputs' indexes.
    private fun inputOf(context: Context, args: FunctionArgs): TInput {
        val inputs = propertiesAndAnnotations.sortedBy { it.input.index }
        val parameters = args.trimmedParameters
        if (parameters.size != inputs.size) throw IllegalArgumentException("takes ${inputs.size} parameters, not ${parameters.size}")
        val input = inputClass.getDeclaredConstructor().newInstance()
        inputs.zip(parameters).forEach { (property, text) ->
            inputClass.getDeclaredField(property.name).apply { isAccessible = true }.set(input, parameterValue(context, property.type, text.removeSurrounding("\"")))
        }
        return input
    }

    // A parameter's text as the input's type: the same types that the function's setup asks for.
    private fun parameterValue(context: Context, type: Class<*>, text: String): Any = when (type) {
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> text.toBooleanStrictOrNull()
        Int::class.javaPrimitiveType, Int::class.javaObjectType -> text.toIntOrNull()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> text.toLongOrNull()
        File::class.java -> text.ifEmpty { null }?.let { File(it) }
        AppBasic::class.java -> text.ifEmpty { null }?.let { AppBasic(context, it) }
        else -> if (type.isEnum) type.enumConstants.firstOrNull { (it as Enum<*>).name.equals(text, true) } else text
    } ?: throw IllegalArgumentException("\"$text\" is not a valid ${type.simpleName}")

    companion object {
        /** Every function, in the order the picker lists them. */
        val all: List<FunctionBase<*, *>> by lazy {
            listOf(
                AddThrottleNotifications(),
                CheckADBWifi(),
                CheckRoot(),
                CheckShizuku(),
                CheckTorch(),
                FilePathToContentUri(),
                GenerateUUID(),
                GetCurrentAppAndActivity(),
                GetDeviceName(),
                GetMaxAudioVolumes(),
                GetMusicActive(),
                GetSims(),
                GetThermalStatus(),
                ShortcutDialog(),
                StopVibrate(),
                UninstallApp(),
                UriToRealFilePath(),
                WaitForFileEvent(),
                WireGuardSetTunnel()
            )
        }
    }
}

/** The preferences where functions keep their settings. */
fun getPreferencesFunctions(context: Context): SharedPreferences =
    context.getSharedPreferences("functions", Context.MODE_PRIVATE)
