/*
 * Runs one configured action inside the execute service. It checks the API level, builds and fills
 * an input object from the action's arguments, checks permissions, and calls the subclass's
 * runAction. It then writes outputs and error text into task variables, sets the task status and
 * returns an exit code. execute is the entry point: getInput and fillInputs feed runAction, and
 * the result flows through storeOutput and storeOutputs into storeVariable and storeVariableArray.
 * storeVariable and storeVariableList add variablePrefix to names, but clearVariable does not.
 * Status, priority and the global return stack only take effect when setTaskRunner has been called
 * before execute.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import bsh.EvalError
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.action.ApiKeyHolder
import com.fenvolia.taskerm.adb.AdbWifi
import com.fenvolia.taskerm.coroutines.withDispatcher
import com.fenvolia.taskerm.genericaction.GenericActionActivityInsertGoogleApiKey
import com.fenvolia.taskerm.inputoutput.Toggle
import com.fenvolia.taskerm.inputoutput.VariableOutputList
import com.fenvolia.taskerm.inputoutput.fillValues
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import com.fenvolia.taskerm.structuredoutput.StructureType
import com.fenvolia.taskerm.util.ApiVersionChecks
import com.fenvolia.taskerm.util.AppBasic
import com.fenvolia.taskerm.util.IntProvider
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.causeChain
import com.fenvolia.taskerm.util.ensureEndsWith
import com.fenvolia.taskerm.util.fromKey
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.isTimeout
import com.fenvolia.taskerm.util.toLogString
import com.fenvolia.taskerm.util.toResultError
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import net.ixletro.android.taskerm.AppArgValue
import net.ixletro.android.taskerm.StructuredData as ArgFormat
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Task
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.ValueEvaluator
import net.ixletro.android.taskerm.VariableNames
import java.net.URISyntaxException

/**
 * TInput is the input type that actionBase creates; subclasses implement runAction for it and may
 * override the open members below to change exit codes, stale clearing and output names.
 */
abstract class TaskerActionExecutor<TInput>(
    val service: ExecuteService,
    val action: TaskerAction,
    val taskVars: Bundle,
    val actionBase: ActionBase<TInput, *, *>
) {
    /**
     * The explicit JVM names keep the generated accessors from clashing with the hand-written
     * getTaskRunner and setTaskRunner, which would otherwise have the same JVM signatures.
     */
    @get:JvmName("taskRunnerValue") @set:JvmName("taskRunnerValue")
    protected var taskRunner: Task? = null
    /**
     * Not read in this class; null unless a subclass overrides it.
     */
    open val scheduler: Scheduler? = null
    /** The service, for code that only needs a Context. */
    val context: Context get() = service

    /**
     * Passes each Disposable to the executor, which hands it on to service.helper, so the helper
     * tracks subscriptions rather than the executor.
     */
    class DisposableAdder<TInput>(private val executor: TaskerActionExecutor<TInput>) : (Disposable) -> Unit {
        override fun invoke(disposable: Disposable) {
            executor.addDisposable(disposable)
        }
    }

    /**
     * Bridges a suspend block to an RxJava Single through withDispatcher on the helper's coroutine
     * scope.
     */
    fun <T> toSingle(block: suspend () -> T): Single<T> = block.withDispatcher(service.helper.coroutineScope)

    fun getString(stringRes: Int): String = stringRes.getString(service)
    /**
     * The returned object is not filled yet; execute passes it through fillInputs before using it.
     */
    fun getInput(): TInput = actionBase.createInput()

    private fun fillInputs(o: TInput) {
        fillValues(o) {
            val resultClass = it.fieldClass
            val info = it.inputInfo
            val i = info.index
            // Cases are tried in order: a field already holding a Class keeps that value, string
            // arguments are read raw, and Toggle is resolved by key from the evaluated argument.
            // Every other type goes through getVar with the field's app, simple and JSON flags.
            when {
                it.currentValue is Class<*> -> it.currentValue
                info.isStringArg -> getStringArg(i)
                resultClass == Toggle::class.java -> {
                    action.getArgAt(i).getValue(service, taskVars).fromKey(Toggle::class.java)
                }
                else -> getVar(i, resultClass, info.isApp, info.simple, info.formatJson)
            }
        }
    }

    fun setTaskRunner(taskRunner: Task?) {
        this.taskRunner = taskRunner
    }

    fun getTaskRunner(): Task? {
        return taskRunner
    }

    /**
     * Chooses how to read argument index from clzz. Enums resolve by key from the argument string,
     * and any class not matched below gives null. The final cast is unchecked, so clzz must match
     * T.
     */
    fun <T> getVar(index: Int, clzz: Class<T>, isApp: Boolean = false, simple: Boolean = true, formatJson: Boolean = false): T? {
        if(clzz.isEnum) {
            return service.getArgString(action, index, taskVars).fromKey(clzz)
        }
        fun getStringValue(): String? {
            // isApp reads the stored string value without going through getArgStringFormatted;
            // formatJson asks for JSON formatting.
            val valueToReturn = if (isApp)
                action.getStringArg(index).value
            else if (formatJson) {
                service.getArgStringFormatted(action, index, taskVars, ArgFormat.Type.JSON)
            } else {
                service.getArgStringFormatted(action, index, taskVars, null)
            }
            // An empty string becomes null, so callers see null for both a missing and a blank
            // argument.
            if (valueToReturn?.isNotEmpty() == true)
                return valueToReturn

            return null
        }

        fun getArrayValue(): Array<String>? {
            val value = service.getArrayArgString(action, index, taskVars, true)
            fun splitStringValue(): Array<String>? {
                val valueToReturn = getStringValue()
                if (valueToReturn?.isNotEmpty() == true)
                    return valueToReturn.split(",").toTypedArray()

                return null
            }
            // A literal value, or one that evaluates to no elements, falls back to splitting the
            // string value on commas. For example "a,b" gives ["a","b"] and "a,,b" gives three
            // elements with an empty middle one.
            if (ValueEvaluator.isLiteral(value))
                return splitStringValue()
            val arrayValues = ValueEvaluator.getArrayValues(service, value, true, false, taskVars)
            if (arrayValues.isEmpty()) {
                return splitStringValue()
            }
            return arrayValues.toTypedArray()
        }

        fun getAppArgValue(): AppArgValue {
            // simple selects between the two getAppArg overloads; only the non-simple one receives
            // the extra true flag.
            return if (simple) action.getAppArg(service, index, taskVars) else action.getAppArg(index, true, taskVars, service)
        }
        return when (clzz) {
            String::class.java -> getStringValue()
            AppBasic::class.java -> AppBasic(service, getAppArgValue().packageName)
            Array<AppBasic>::class.java -> {
                getAppArgValue().packageNames?.map { AppBasic(service, it) }?.toTypedArray()
            }
            Array<String>::class.java -> {
                getArrayValue()
            }
            // Ints are read through the int argument rather than by parsing the string value as
            // Long does below.
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> {
                action.getIntArg(index).getValue(service, taskVars)
            }
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> {
                // A non-numeric or blank value gives null rather than throwing.
                getStringValue()?.toLongOrNull()
            }
            // Both the primitive and boxed Boolean classes are matched here. Any type not listed gives null.
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> {
                service.getBooleanArg(action, index, taskVars)
            }
            else -> null
        } as T?
    }

    fun getStringArg(index: Int): String = service.getStringArg(action, index, taskVars)

    fun storeVariable(
        name: String,
        value: String?,
        evalValues: Boolean = false,
        isGlobal: Boolean = false,
        type: StructureType? = null
    ) {
        val newName = VariableNames.addPrefix(name, variablePrefix)
        // The return stack id is passed only for global variables when a task runner is set;
        // otherwise it is null.
        val returnStackId = if (isGlobal) taskRunner?.getReturnStackId() else null
        // An explicit type wins; otherwise actionBase decides from evalValues and the prefixed
        // name.
        val structureType = type ?: actionBase.getStructureType(evalValues, newName)
        ValueEvaluator.setVariable(
            service,
            newName,
            value,
            true,
            taskVars,
            action.getName(),
            null,
            arrayOf(taskRunner?.getPriority()),
            returnStackId,
            structureType
        )
    }

    fun storeVariableList(
        name: String,
        values: List<String>
    ) {
        val newName = VariableNames.addPrefix(name, variablePrefix)
        // With shouldClearStale the whole array is cleared first, so setArray writes into an empty
        // array.
        if (shouldClearStale) {
            ValueEvaluator.clearArray(service, newName, taskVars)
        }
        ValueEvaluator.setArray(
            service,
            newName,
            values,
            taskVars
        )
    }

    fun storeVariableArray(
        name: String,
        values: Array<Any?>
    ) {
        // Null elements become empty strings; every other element uses toString.
        storeVariableList(name, values.map { it?.toString().orEmpty() })
    }

    /**
     * The name is used exactly as given, with no variablePrefix added.
     */
    fun clearVariable(name: String, globalVar: Boolean = false) {
        ValueEvaluator.clearVariable(
            service,
            name,
            false,
            globalVar,
            taskVars
        )
    }

    /**
     * Computed once per executor: the first argument index where getPrefixArg returns a value
     * without throwing supplies the prefix. Exceptions are swallowed by tryOrNull, and the result
     * is null when no argument yields one.
     */
    val variablePrefix by lazy {
        (0 until action.argCount()).asSequence()
            .mapNotNull {
                tryOrNull { action.getPrefixArg(it, false) }
            }
            .firstOrNull()?.getPrefix()
    }

    /**
     * Returned for a successful result when mapResult gives null.
     */
    protected open val defaultResultCode = -5

    /**
     * Anything other than an OutputWriter is wrapped in a new one, keyed by its runtime class.
     */
    protected fun storeOutput(output: Any, global: Boolean) {
        if (output is OutputWriter) {
            storeOutputs(output, global)
            return
        }
        val objectsWriter = OutputWriter()
        objectsWriter.add(service, output::class.java, output)
        storeOutputs(objectsWriter, global)
    }

    open val shouldClearStale: Boolean get() = false

    private fun storeOutputs(outputs: OutputWriter, global: Boolean) {
        if (shouldClearStale) {
            // Matches names ending in a digit; group 1 is everything before the last digit. For
            // example "%val3" gives "%val", and a mapped name with no trailing digit yields a null
            // key that is dropped below.
            val variablesWithNumberRegex = "(.+)\\d$".toRegex()
            val existingVariables =
                outputs.filter { it.name.contains(variablesWithNumberRegex) }.groupBy {
                    variablesWithNumberRegex.find(
                        actionBase.getOutputVariableName(
                            it.name
                        ))?.groupValues?.getOrNull(1)
                }
            val existingVariableNames = existingVariables.keys.filterNotNull()

            // Names come from outputClass with "%" added; with no outputClass this list is empty.
            val newVariableNames = outputClass?.let {
                VariableOutputList().apply {
                    add(service, it)
                }.map { "%" + it.name }
            }.orEmpty()
            // Duplicates are removed so each array is cleared once; variablePrefix is not applied
            // to these names.
            val variableNamesToClear = existingVariableNames + newVariableNames
            variableNamesToClear.distinct().forEach {
                ValueEvaluator.clearArray(service, it, taskVars)
            }
        }
        outputs.forEach {
            val name = actionBase.getOutputVariableName(it.name)
            val value = it.value
            // A null scalar clears the variable, and a non-null one is stored as text. An array is
            // stored with a "()" suffix ensured, and a null array is stored as empty.
            if (!it.isArray) {
                if (value == null) {
                    clearVariable(name)
                } else {
                    storeVariable(name, value.toString(), global, it.isGlobal, it.structureType)
                }
            } else {
                storeVariableArray(name.ensureEndsWith("()"), (value as Array<Any?>?) ?: emptyArray())
            }
        }
    }

    /**
     * Returns null when nothing is required or all permissions are granted. Otherwise it blocks
     * the calling thread while notifications are built, then returns an error listing the
     * permission labels.
     */
    private fun checkPermissions(o: TInput): SimpleResultError? {
        val required = actionBase.getRequiredPermissions(service, o)
        if (required != null) {
            val requester = PermissionRequester(service, permissions = *required)
            if (requester.isRuntimeGranted) {
                return null
            }
            requester.buildMissingNotifications().blockingGet()
            return SimpleResultError("Missing permissions: ${requester.permissionLabels.joinToString(", ")}. Check notifications.")
        }
        return null
    }

    fun execute(): Int {
        // Unsupported API levels return early, before inputs are read and without setting status
        // or %errmsg.
        val minVersionResult = ApiVersionChecks.getDefault().check(action.getCode())
        if (!minVersionResult.isSupported)
            return SimpleResultError(R.string.tip_need_min_api.getString(service, SdkVersion.getVersionName(minVersionResult.minApi))).toExitCode()

        var outputAsGlobal = false
        // Any throwable from building inputs, checking permissions or runAction becomes an error
        // result. Timeouts get a fixed message, and an AdbUnavailableException anywhere in the
        // cause chain also posts ADB notifications.
        val result: SimpleResult = try {
            val inputs = getInput()
            fillInputs(inputs)
            // Stays false if an exception is thrown before this line.
            outputAsGlobal = actionBase.structureOutputSettings?.outputAsGlobal?.invoke(inputs) ?: false
            val permissionError = checkPermissions(inputs)
            permissionError ?: runAction(inputs)
        } catch (e: Throwable) {
            if (!e.isTimeout) {
                val hasError = e.causeChain().iterator().asSequence().any { it is AdbWifi.AdbUnavailableException }
                if (hasError) {
                    TaskerLog.error("E", e.message)
                    PermissionRequester.buildAdbNotifications(service)
                        .blockingGet()
                    SimpleResultError(e)
                } else {
                    TaskerLog.error("E", "Error helper execute: ${e.toLogString()}")
                    SimpleResultError(e)
                }
            } else {
                "Action timed out".toResultError()
            }
        }
        // Status is set to 0 first and overwritten below when the result is a failure.
        setSuccessStatus()
        if (result is TaskResult<*, *>) {
            val output = result.output
            if (output != null) {
                storeOutput(output, outputAsGlobal)
            }
            if (!result.success) {
                val error = result.error
                val errorMessage = error?.errorMessage ?: "Unknown error"
                storeVariable("%errmsg", errorMessage)
                // An IntProvider error sets the status from size(); any other error, including
                // null, sets status 1.
                error.apply {
                    when (this) {
                        is IntProvider -> setStatus(size())
                        else -> setFailedStatus()
                    }
                }
            }
        }
        if (result is SimpleResultError) {
            storeVariable("%errmsg", result.message)
            setFailedStatus()
        }
        // A subclass mapping wins. Otherwise errors and failed TaskResults give -3, and everything
        // else gives defaultResultCode.
        return (mapResult(result) ?: result.toExitCode())
    }

    private fun setFailedStatus() {
        setStatus(1)
    }

    private fun setSuccessStatus() {
        setStatus(0)
    }

    private fun setStatus(status: Int) {
        taskRunner?.setStatus(status)
    }

    private fun SimpleResult.toExitCode(): Int {
        return when (this) {
            is SimpleResultError -> {
                // Errors are logged again here even though execute already stored them in %errmsg.
                TaskerLog.warn("E", this.message)
                -3
            }
            is TaskResult<*, *> -> {
                when (success) {
                    false -> {
                        error?.errorMessage?.let {
                            TaskerLog.warn("E", it)
                        }
                        -3
                    }
                    true -> defaultResultCode
                }
            }
            else -> defaultResultCode
        }
    }

    /**
     * The declared exceptions are for Java callers; execute catches anything thrown here and turns
     * it into an error result.
     */
    @Throws(RemoteException::class, EvalError::class, URISyntaxException::class)
    abstract fun runAction(input: TInput): SimpleResult

    protected open fun mapResult(result: SimpleResult): Int? {
        return null
    }

    open val isEnabled: Boolean get() = true
    open val outputClass: Class<*>? get() = null

    /**
     * A missing or empty key starts the insert-key action without waiting and then throws. When
     * this runs inside runAction, execute catches the exception and stores its message in %errmsg.
     */
    fun ApiKeyHolder.requireApiKey(): String {
        val apiKey = getApiKey(service)
        if (apiKey.isNullOrEmpty()) {
            service.helper.subscribeSilently(GenericActionActivityInsertGoogleApiKey.createAction(service).execute())
            throw RuntimeException("No API Key. Check notifications")
        }
        return apiKey
    }

    /**
     * The service helper owns the disposable, so it outlives this executor.
     */
    fun addDisposable(disposable: Disposable) {
        service.helper.addDisposable(disposable)
    }
}
