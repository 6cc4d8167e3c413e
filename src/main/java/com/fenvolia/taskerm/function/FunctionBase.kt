package com.fenvolia.taskerm.function

import android.content.Context
import android.content.SharedPreferences
import com.fenvolia.taskerm.util.PropertyWithAnnotation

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
