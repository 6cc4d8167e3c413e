/*
 * An abstract helper that links an action's argument editor (hasArgsEdit) with the action's
 * configurable base. getInput fills the base's input object from the editor's fields through
 * ValueFiller, and validate, isInputValid and getOutputs all start from that filled input. Dialogs
 * for lists, Bluetooth devices, sensors and info are shown, and the results they produce are
 * written back into numbered text fields. Text watchers built from watcherMap are added once by
 * configure(configurable, dur) and removed by resetChanges, with lock and watchersRegistered
 * guarding both. The first onBundleResult call stores selectedCode, and later calls add relevant
 * variables instead.
 */
package com.fenvolia.taskerm.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Icon
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi
import com.fenvolia.taskerm.dialog.DialogArgsButtons
import com.fenvolia.taskerm.dialog.DialogArgsList
import com.fenvolia.taskerm.dialog.dialogButtons
import com.fenvolia.taskerm.dialog.dialogInfo
import com.fenvolia.taskerm.dialog.dialogInfoWithButton
import com.fenvolia.taskerm.dialog.dialogList
import com.fenvolia.taskerm.dialog.DialogHelper.dialogOk
import com.fenvolia.taskerm.dialog.DialogHelper.dialogPairedBluetoothDevice as dialogPickBluetoothDevice
import com.fenvolia.taskerm.dialog.dialogPickSensor
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs
import com.fenvolia.taskerm.helper.actions.IndexedTextWatcher
import com.fenvolia.taskerm.inputoutput.ValueFiller
import com.fenvolia.taskerm.inputoutput.VariableInputSpec
import com.fenvolia.taskerm.inputoutput.VariableInputType
import com.fenvolia.taskerm.inputoutput.VariableOutputList
import com.fenvolia.taskerm.rx.runInBackground
import com.fenvolia.taskerm.rx.runOnMainThread
import com.fenvolia.taskerm.rx.subscribeWithContext
import com.fenvolia.taskerm.util.AnnotatedFieldValue
import com.fenvolia.taskerm.util.getBondedDevices
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.ResourceLearnMore
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SimpleResultPending
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.isIn
import com.fenvolia.taskerm.util.isTrue
import com.fenvolia.taskerm.util.openUrl
import com.fenvolia.taskerm.util.replaceVariables
import com.fenvolia.taskerm.util.scan
import com.fenvolia.taskerm.util.setTextSafely
import com.fenvolia.taskerm.util.toEnum
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.ixletro.android.taskerm.ArgsSetting
import net.ixletro.android.taskerm.ArgsSettingValue
import net.ixletro.android.taskerm.BundleArg
import net.ixletro.android.taskerm.HasArgs
import net.ixletro.android.taskerm.HasArgsEdit
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TipHelper

/**
 * THasArgsEdit must implement both HasArgsEdit and ArgsEditHost. Many methods cast hasArgsEdit to
 * Context or Activity, so at runtime it must be an Activity, or those calls throw
 * ClassCastException.
 */
@Suppress("FunctionName", "unused", "UNUSED_PARAMETER")
abstract class ActionEditHelper2<THasArgs : HasArgs, TInput, THasArgsEdit>(
    val hasArgsEdit: THasArgsEdit,
    private val configurableBase: TaskerActionBaseApi<TInput, *, *, *, *>
) : ActionEditHelperDefaults() where THasArgsEdit : HasArgsEdit, THasArgsEdit : ArgsEditHost {
    /**
     * Pairs an argument code with a function that yields the field's text as a Single. edit runs
     * the entry whose code equals the clicked index and passes actionHasArgs on as allowEmpty, so
     * true lets an empty result clear the field.
     */
    class ActionEntry(val code: Int, val actionHasArgs: Boolean = false, val action: (Int) -> Single<String>) {
        /** For Java callers of the default-argument constructor: bit 1 of mask leaves actionHasArgs false. */
        constructor(code: Int, actionHasArgs: Boolean, action: (Int) -> Single<String>, mask: Int, marker: Any?) :
            this(code, if (mask and 2 != 0) false else actionHasArgs, action)
    }

    /**
     * Returned by getIdValue; it starts as null.
     */
    private var actionEntryId: Int? = null
    /**
     * Filled from the first onBundleResult resultCode. While it is non-null, configure with a null
     * dur passes it to hasArgsEdit.setValues.
     */
    private var selectedCode: Int? = null
    /**
     * Read and written only inside synchronized(lock). It makes register and unregister
     * idempotent, so repeated configure calls never add the same watcher twice.
     */
    private var watchersRegistered = false
    /**
     * Maps an argument index to a callback that receives that field's text after each change. Null
     * means no watchers are created.
     */
    open val watcherMap: Map<Int, (String) -> Unit>? = null

    /**
     * Built on first access, so a subclass override of watcherMap is read after construction. The
     * instances are cached because removeWatcher must receive the same TextWatcher objects that
     * addWatcher got.
     */
    private val textWatchers: List<IndexedTextWatcher>? by lazy {
        watcherMap?.map { entry ->
            IndexedTextWatcher(entry.key, object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // A null Editable becomes "", so callbacks always get a non-null string.
                    entry.value(s?.toString() ?: "")
                }
            })
        }
    }
    private val lock = Any()
    private val defaultFlags: Int = 1

    /**
     * Returns success or an error message that starts with the label. For example, with min 0 and
     * max 100: "%count" passes unchecked, "150" gives "label … (0-100)", and "abc" or null gives
     * the zero-length-number error.
     */
    fun validateInt(resStringId: Int, value: String?, min: Int, max: Int, variablesAllowed: Boolean): SimpleResult {
        val label = resStringId.getString(hasArgsEdit as Context)

        // variables can't be checked until the action runs
        if (value?.startsWith("%") == true) return SuccessResult()

        // When variables are allowed, local variables in value are substituted non-recursively
        // before parsing. Otherwise the raw text is parsed.
        val int = if (variablesAllowed) value.replaceVariables(
            hasArgsEdit as Context,
            configurableBase.localVariables,
            3,
            recursive = false
        )?.toIntOrNull()
        else
            value?.toIntOrNull()
        int?.let {
            // Both bounds are inclusive, so a value equal to min or max passes.
            if ((min > it) || (max < it))
                return SimpleResultError(
                    "$label ${R.string.aeedit_err_int_out_of_bounds.getString(hasArgsEdit as Context)} ($min-$max)"
                )
        }
        // Reaching this line with a non-null int means it is within range. A null int means the
        // text did not parse.
        return int?.let { SuccessResult() } ?: SimpleResultError(
            R.string.f_zero_length_num.getString(hasArgsEdit as Context, label)
        )
    }

    /**
     * Calls getInput, so the editor's current values are filled in before the base checks them.
     */
    fun isInputValid(): Boolean = configurableBase.isValid(hasArgsEdit as Context, getInput())
    /**
     * Fills whatever configurableBase.input returns, in place, and returns that same object.
     * validate, getOutputs and both edit overloads depend on this.
     */
    fun getInput(): TInput {
        val input = configurableBase.input
        fillValues(input)
        return input
    }

    /**
     * Supplies the value for each annotated field that ValueFiller visits. Only fields with
     * VariableInputType.Default get a value here; every other type gets null from the lambda.
     */
    protected open fun fillValues(input: TInput) {
        ValueFiller.fillValues(input!!) fill@{
            val annotation = it.annotation
            val clazz = it.clazz
            val argNo = annotation.argNo
            if (annotation.type != VariableInputType.Default) return@fill null
            if (clazz.isEnum) {
                // Any failure in toEnum, such as no selection or text that matches no constant,
                // falls back to the first constant. If the enum has no constants, the result is
                // null.
                return@fill try {
                    hasArgsEdit.getSelectedText(argNo).toEnum(clazz)
                } catch (e: Throwable) {
                    clazz.enumConstants?.getOrNull(0)
                }
            }
            val value = it.value
            // Class and VariableOutputList values are handed back unchanged, because getOutputs
            // reads them later to build the output list.
            if (value is Class<*>) return@fill value
            if (value is VariableOutputList) return@fill value
            when {
                clazz == String::class.java -> hasArgsEdit.getText(argNo)
                clazz == Boolean::class.java || clazz == Boolean::class.javaObjectType -> hasArgsEdit.getBoolean(argNo)
                // The text is tried first ("42" gives 42). If it does not parse, getInt(argNo) is
                // used, and if that is also null the value is -1.
                clazz == Int::class.java || clazz == Int::class.javaObjectType ->
                    (hasArgsEdit.getText(argNo)?.toIntOrNull() ?: hasArgsEdit.getInt(argNo)) ?: -1
                else -> null
            }
        }
    }

    /**
     * Looks up the getActionEntries entry whose code equals args.index. With no entries, or no
     * matching code, nothing happens.
     */
    open fun edit(
        args: IndexedHasArgs<THasArgs>,
        helperActivityActionEdit: HelperActivityActionEdit<*, *, *, *, *>,
        input: TInput
    ) {
        getActionEntries()?.let { entries ->
            val entry = entries.find { it.code == args.index }
            if (entry != null) {
                setEditTextText(entry.code, entry.action.invoke(entry.code), entry.actionHasArgs)
            }
        }
    }

    /**
     * Default null makes edit do nothing and hasArgs return false.
     */
    protected open fun getActionEntries(): Array<ActionEntry>? {
        return null
    }

    /**
     * Fills the input from the editor first, then delegates to the open overload.
     */
    fun edit(
        args: IndexedHasArgs<THasArgs>,
        helperActivityActionEdit: HelperActivityActionEdit<*, *, *, *, *>
    ) {
        edit(args, helperActivityActionEdit, getInput())
    }

    /**
     * A null dur restores the selected code into the editor before watchers are registered. On the
     * first call, any text change that setValues causes reaches no watcher.
     */
    open fun configure(configurable: THasArgs, dur: Int?) {
        if (dur == null) {
            selectedCode?.let {
                hasArgsEdit.setValues(it)
            }

        }
        registerWatchers()
    }

    private fun registerWatchers() {
        synchronized(lock) {
            if (!watchersRegistered) {
                textWatchers?.forEach {
                    hasArgsEdit.addWatcher(it.index, it.textWatcher)
                }
                watchersRegistered = true
            }
        }
    }

    /**
     * Removes only the watchers. A later configure(configurable, dur) registers them again.
     */
    fun resetChanges() {
        unregisterWatchers()
    }

    private fun unregisterWatchers() {
        synchronized(lock) {
            if (watchersRegistered) {
                textWatchers?.forEach {
                    hasArgsEdit.removeWatcher(it.index, it.textWatcher)
                }
                watchersRegistered = false
            }
        }
    }

    /**
     * True when um equals a code of any action entry. For example, with codes [2, 5], um 5 gives
     * true and um 3 gives false.
     */
    open fun hasArgs(um: Int): Boolean {
        val entries = getActionEntries() ?: return false
        return um.isIn(*entries.map { it.code }.toTypedArray())
    }

    /**
     * Acts only in debug mode. isDebugWithPrefs chooses an empty ArgsSetting; otherwise one is
     * built around a new ArgsSettingValue.
     */
    open fun configure(configurable: THasArgs) {
        if (isDebug) {
            configurable.applySetting(if (isDebugWithPrefs) ArgsSetting() else ArgsSetting(ArgsSettingValue()))
        }
    }

    open fun isMultiSelect(code: Int): Boolean {
        return configurableBase.isMultiSelect(code)
    }

    /**
     * When configurableBase.getIntValue(code) is non-null, this shows an info dialog and returns
     * true at once, without waiting for the user. The dialog's title comes from getSummary and its
     * body from that string resource. A null value returns false and shows nothing.
     */
    open fun hasText(code: Int): Boolean {
        return configurableBase.getIntValue(code)?.let { infoRes ->

            val resources = hasArgsEdit.resources
            val title = getSummary(resources, configurableBase.state, code)

            val learnMore = configurableBase.getLearnMoreUrl(code)
            // The learn-more button label exists only when the base gives a URL for this code.
            val learnMoreLabel = if (learnMore != null) ResourceLearnMore(
                hasArgsEdit as Context,
                R.string.learn_more
            )
            else
                null
            subscribeWithHasHargsEdit(
                dialogInfoWithButton(
                    hasArgsEdit as Activity,
                    title,
                    infoRes.getString(hasArgsEdit as Context),
                    learnMoreLabel
                ),
                Consumer { result ->
                    if (result.isNegative) {
                        // A negative result opens the learn-more URL. Without a URL, a negative
                        // result does nothing.
                        learnMore?.let {
                            (hasArgsEdit as Context).openUrl(it)
                        }
                    }
                }
            )
            true
        } ?: false
    }

    fun setDebug(code: Int, state: Boolean) {
        hasArgsEdit.setState(code, state)
    }

    fun setText(code: Int, value: String) {
        hasArgsEdit.setText(code, value)
    }

    /**
     * Subscribes through the subclass and writes the emitted text into field code. An empty
     * emission, such as a cancelled picker returning "", leaves the field untouched unless
     * allowEmpty is true.
     */
    fun setEditTextText(
        code: Int,
        value: Single<String>,
        allowEmpty: Boolean = false
    ) {
        subscribeWithHasHargsEdit(value, Consumer { text ->
            if (text.isEmpty())
                // For empty text: allowEmpty false returns early, and allowEmpty true falls
                // through and writes "".
                if (!allowEmpty) return@Consumer
            setText(code, text)
        })
    }

    fun setInt(code: Int, int: Int) {
        hasArgsEdit.setInt(code, int)
    }

    val isDebug: Boolean
        get() = configurableBase.isDebug
    val isDebugWithPrefs: Boolean
        get() = configurableBase.isDebugWithPrefs

    fun getText(code: Int): String? {
        return hasArgsEdit.getText(code)
    }

    /**
     * Returns Unit when the field exists and null when editTexts is null or code is out of range.
     * For example, with three fields, code 5 gives null, so callers can tell whether the text was
     * set.
     */
    fun fillEditText(code: Int, text: String?): Unit? =
        hasArgsEdit.editTexts?.getOrNull(code)?.let {
            it.setTextSafely(text)
            Unit
        }

    fun setRunnable(hasArguments: THasArgs) {
        // setArgs runs on a background thread, so this returns before the args are applied.
        runInBackground { hasArgsEdit.setArgs(hasArguments) }
    }

    fun isPermissionOk(code: Int): Boolean = configurableBase.checkIntent(code)

    /**
     * warn and tip differ only in the first value passed to TipHelper.show (1 versus 0). flags
     * defaults to defaultFlags.
     */
    fun warn(code: Int, flags: Int = defaultFlags): Boolean = check(1, code, flags)

    fun tip(code: Int, flags: Int = defaultFlags): Boolean = check(0, code, flags)

    private fun check(wt: Int, code: Int, flags: Int): Boolean {
        return TipHelper.show(hasArgsEdit as Context, wt, code, flags)
    }

    /**
     * The dialog's result is ignored. The Disposable lets callers cancel it.
     */
    fun showInfoDialog(infoRes: Int): Disposable =
        dialogInfo(hasArgsEdit as Activity, infoRes).subscribeWithContext(hasArgsEdit as Context) { }

    /**
     * Appends the chosen item's value to prefix using separator. For example, prefix "a,b" and
     * selection "c" give "a,b,c", while an empty or null prefix gives "c". The default prefix is
     * read when this is called, not when the item is picked. transform can swap the selection for
     * another Single, and also receives the combined string.
     */
    protected fun <T : ActionEntryBase> List<T>.appendValueFromSelect(
        selectTitle: Int,
        field: Int,
        helperActivityActionEdit: HelperActivityActionEdit<*, *, *, *, *>,
        prefix: String? = getText(field),
        separator: String = ",",
        allowCancel: Boolean = true,
        transform: ((String) -> Single<String>)? = null,
        also: ((String) -> Unit)? = null
    ) {
        val selection = dialogList(
            DialogArgsList(hasArgsEdit as Activity, selectTitle, this, allowCancel)
        ).map { it.value }
        (transform?.let { transformAction ->
            selection.flatMap { transformAction(it) }
        } ?: selection).let { selectionToUse ->
            helperActivityActionEdit.subscribe(selectionToUse) { selected: String? ->
                if (selected == null) return@subscribe
                // A null or empty selection, such as a cancelled dialog, writes nothing and skips
                // also.
                if (selected.isEmpty()) return@subscribe
                val stringToAppend = if ((prefix?.isNotEmpty()).isTrue()) "$prefix$separator$selected" else selected
                setText(field, stringToAppend)
                also?.invoke(stringToAppend)
            }
        }
    }

    @SuppressLint("MissingPermission")
    protected fun askNearbyDevice(args: IndexedHasArgs<THasArgs>, code: Int) {
        // The permission check comes first. Without the permission, an error dialog is shown and
        // no device list is read.
        if (!PermissionRequester.createForNearbyDevices(hasArgsEdit as Context)) {
            dialogOk(
                hasArgsEdit as Activity,
                R.string.word_error,
                "Need nearby devices permission"
            ).subscribe()
            return
        }
        val devices = getBondedDevices()
        if (devices.isEmpty()) {
            dialogOk(
                hasArgsEdit as Activity,
                R.string.word_error,
                R.string.no_bluetooth_devices_are_bonded.getString(hasArgsEdit as Context)
            ).subscribe()
            return
        }
        // The permission and bonded-device checks above run for any index. Only a matching index
        // opens the picker.
        if (args.index != code) return
        // No selection gives "". A device without a name gives its address, or "". A named device
        // asks for name or address, and dismissing that choice gives "". Since allowEmpty defaults
        // to false, "" leaves the field unchanged.
        val textSingle = dialogPickBluetoothDevice(hasArgsEdit as Activity).flatMap { result ->
            val device = result.selected ?: return@flatMap Single.just("")
            val deviceName = device.name
            if (deviceName.isNullOrEmpty())
                Single.just(device.address ?: "")
            else {
                dialogButtons(
                    DialogArgsButtons(
                        hasArgsEdit as Activity,
                        R.string.an_bluetooth_connection,
                        "Want to connect based on the device name or its MAC Address?",
                        R.string.pl_name,
                        R.string.pl_address
                    )
                ).map { nameOrAddress ->
                    if (nameOrAddress.isPositive)
                        deviceName
                    else if (nameOrAddress.isNegative)
                        device.address ?: ""
                    else
                        ""
                }
            }
        }
        setEditTextText(code, textSingle)
    }

    protected fun askSensor(args: IndexedHasArgs<THasArgs>) {
        val code = args.index
        // Writes the picked sensor's sensorString into the field at args.index. An empty string is
        // ignored.
        dialogPickSensor(hasArgsEdit as Activity).map { it.sensorString }.let {
            setEditTextText(code, it)
        }
    }

    fun setValues(vararg argNos: Int) {
        hasArgsEdit.setValues(*argNos)
    }

    /**
     * If permissions are missing and shouldRequestPermissions is true, this starts the request and
     * returns pending without running validateInput. If shouldRequestPermissions is false,
     * validation goes on even without the permissions.
     */
    fun validate(): SimpleResult {
        val input = getInput()
        val permissions = configurableBase.getPermissions(hasArgsEdit as Context, input)
        if (permissions != null) {
            val requester = PermissionRequester(hasArgsEdit as Context, permissions = *permissions)
            if (!requester.hasPermissions() && shouldRequestPermissions()) {
                subscribeWithHasHargsEdit(requester.request(hasArgsEdit as Activity))
                return SimpleResultPending()
            }
        }
        return validateInput(input)
    }

    protected open fun validateInput(inputFromActivity: TInput): SimpleResult {
        return SuccessResult()
    }

    /**
     * Scans the input's fields annotated with VariableInputSpec. A Class value becomes a new list
     * holding that class. A VariableOutputList value is filled in place by
     * configurableBase.addOutputs. Any other value adds nothing.
     */
    fun getOutputs(): VariableOutputList {
        val input = getInput()
        val fieldValues = scan(input!!::class.java, VariableInputSpec::class.java).map {
            AnnotatedFieldValue(input, it)
        }

        return VariableOutputList().also { outputs ->
            fieldValues.forEach { fieldValue ->
                val fieldOutputs = when (val value = fieldValue.value) {
                    is Class<*> -> VariableOutputList().also { list -> list.add(hasArgsEdit as Context, value) }
                    is VariableOutputList -> value.apply {
                        // The list held by the input field itself is passed on, so addOutputs
                        // writes into that same instance.
                        saveFromActivity(
                            hasArgsEdit as Context,
                            input,
                            this
                        )
                    }
                    else -> null
                }
                if (fieldOutputs != null) {
                    // mark the variables that are part of the structured output
                    configurableBase.structureSpec?.let { structureSpec ->
                        if (structureSpec.isStructured(input) == true) {
                            // find returns only the first output whose name matches, so each name
                            // in varsToStructure hides at most one output.
                            structureSpec.varsToStructure.forEach { varToStructure ->
                                fieldOutputs.find { varOutput -> varOutput.name == varToStructure }
                                    ?.setHidden(true)
                            }
                        }
                    }
                    // Hidden outputs are still added to the result. They are only marked, not
                    // dropped.
                    outputs.addAll(fieldOutputs)
                }
            }

        }
    }

    /**
     * Builds the full output list on each call, which also runs getInput and addOutputs.
     */
    fun hasOutputs(): Boolean {
        return getOutputs().size > 0
    }

    open fun onCreate() {}

    /**
     * The first call stores resultCode as selectedCode. Every later call ignores resultCode and
     * writes the relevant variables into bundleArg instead.
     */
    open fun onBundleResult(context: Context, resultCode: Int, bundleArg: BundleArg) {
        if (selectedCode == null) selectedCode = resultCode
        else
            addRelevantVariables(
                bundleArg,
                getOutputs()
            )
    }

    fun addRelevantVariables(bundleArg: BundleArg, outputs: VariableOutputList) {
        // Creates the bundle if it is missing. Any array already stored under this key is replaced
        // by the names that getRelevantVariableNames returns.
        bundleArg.bundle = (bundleArg.bundle ?: Bundle()).apply {
            val variablesToAdd: MutableList<String> = mutableListOf()
            variablesToAdd.addAll(getRelevantVariableNames(outputs))
            putStringArray(
                "net.ixletro.android.tasker.RELEVANT_VARIABLES",
                variablesToAdd.toTypedArray()
            )
        }
    }

    fun saveFromActivity(context: Context, input: TInput, outputs: VariableOutputList) {
        configurableBase.addOutputs(context, input, outputs)
    }


    open fun onDestroy(code: Int) {
    }

    /**
     * Picks the separator from the existing text: "a,b" gives ",", while "a" or null gives a
     * newline.
     */
    private fun wrapSeparator(text: String?): String {
        return if (text?.contains(",") == true) "," else "\n"
    }

    /**
     * Returns null unless shouldAppendInsertedText(state) is true, which is false by default. Only
     * the separator and the new text are returned, not the existing text: existing "x,y" with "z"
     * gives ",z", and existing "" gives "z".
     */
    open fun getTextToInsert(
        focusText: EditText,
        state: Int,
        existingText: String,
        toInsert: String
    ): String? {
        fun toInsertFormatted(text: String): String = text

        return if (shouldAppendInsertedText(state))
            if (existingText.isEmpty()) toInsertFormatted(toInsert) else wrapSeparator(existingText) + toInsertFormatted(
                toInsert
            )
        else
            null
    }

    open fun onResume() {

    }

    open fun onPause(): Boolean {
        return false
    }

    open fun getIdValue(): Int? {
        return actionEntryId
    }

    open fun getValueLabel(code: Int): String? {
        return null
    }

    fun isState(code: Int): Boolean {
        return configurableBase.state == code
    }

    /**
     * consumer may be null, as validate passes none when it starts a permission request.
     */
    abstract fun <T> subscribeWithHasHargsEdit(
        single: Single<T>,
        consumer: Consumer<T>? = null
    )

    /**
     * Its result is used as the dialog title in hasText.
     */
    abstract fun getSummary(resources: Resources, state: Int, code: Int): String

    open fun onActivityResultCode(code: Int, result: Int, intent: Intent?): Boolean {
        return false
    }

    open fun setFromConfigurable(configurable: THasArgs, value: String?) {}

    fun hasPersonalDataInfo(): Disposable =
        showInfoDialog(R.string.http_action_can_send_personal_data_info)

    open fun getEditTextAction(argNo: Int, editText: EditText): HelperActivityActionEdit.TextAction? {
        return null
    }

    open fun onArgValueChanged(argNo: Int, value: Int) {}

    open fun isArgHandled(argNo: Int): Boolean {
        return false
    }

    open fun onCheckChanged(argNo: Int, checked: Boolean): Boolean {
        return true
    }

    open fun onPermissionsResult(permissions: PermissionRequester, result: SimpleResultPending): Boolean {
        return false
    }

    open fun onArgItemClicked(argNo: Int, position: Int) {}

    /**
     * The default true makes validate request missing permissions and return pending.
     */
    open fun shouldRequestPermissions(): Boolean {
        return true
    }

    open fun shouldAppendInsertedText(argNo: Int): Boolean {
        return false
    }

    open fun getHint(argNo: Int): String? {
        return null
    }

    open fun isArgHidden(argNo: Int): Boolean {
        return false
    }

    open fun getCheckedDefault(argNo: Int): Boolean? {
        return null
    }

    open fun isArgEnabled(argNo: Int): Boolean {
        return true
    }

    open fun getIcon(argNo: Int): Icon? {
        return null
    }

    open fun getLabel(argNo: Int): String? {
        return null
    }

    open fun getExtraArgs(): Array<Int>? {
        return null
    }

    open fun getAction(argNo: Int): (() -> Unit)? {
        return null
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Returns null rather than false by default, so a third "no opinion" answer is possible.
     */
    open fun isArgVisible(argNo: Int): Boolean? {
        return null
    }

    open fun onSave(): Boolean {
        return false
    }
}
