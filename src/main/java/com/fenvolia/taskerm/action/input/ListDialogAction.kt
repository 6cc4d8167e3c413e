/*
 * Shows a list dialog for picking one or more items and returns the dialog's own result.
 * DialogMode and the ld-prefixed output class describe how a pick is made and reported.
 * ListDialogExecutor splits the comma-separated items and preselection, maps the other
 * ListDialogInput arguments, and blocks on GenericActionDialogList until it produces a result.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.toError
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Whether List Dialog picks one item (a tap ends it) or several (check boxes and a button). */
enum class DialogMode { Single, Multiple }

/** What a single-choice List Dialog gives back: the tapped item, its position from 1, the button and whether it was long-clicked. */
@TaskerOutputObject(varPrefix = "ld")
class OutputDialogListSingle(
    @get:TaskerOutputVariable(name = "selected", labelResIdName = "pl_selected") val selected: String?,
    @get:TaskerOutputVariable(name = "selected_index", labelResIdName = "selected_index") val selectedIndex: Int?,
    @get:TaskerOutputVariable(name = "button", labelResIdName = "pl_button") val buttonLabel: String?,
    @get:TaskerOutputVariable(name = "long_clicked", labelResIdName = "pl_long_clicked") val longClicked: Boolean
)

/**
 * List Dialog: shows a list (GenericActionDialogList) and gives back the picked item(s) as %ld_selected,
 * %ld_selected_index and %ld_button. Long-clicking an item can run a task with the item as %par1.
 */
class ListDialogAction : ActionBase<ListDialogInput, ActionEditHelper<ListDialogInput>, ListDialogExecutor>(ActionSpec(
    1703, R.string.an_list_dialog, 45, 0, "list_dialog",
    1, R.string.pl_mode, "", 0, 0,
    1, R.string.pl_title, "t:1", 1, 1,
    1, R.string.pl_items, "t:3", 1, 1,
    1, R.string.pl_selected, "t:1:?", 1, 0,
    1, R.string.pl_long_click_task, "t:1:?", 1, 0,
    1, R.string.pl_button_1, "t:1:?", 1, 0,
    1, R.string.pl_button_2, "t:1:?", 1, 0,
    1, R.string.pl_button_3, "t:1:?", 1, 0,
    3, R.string.pl_use_html, "", 0, 0,
    0, R.string.pl_position, "1:1000", 1, 0,
    0, R.string.pl_timeout_seconds, "0:3600", 1, 0,
    3, R.string.pl_hide_filter, "", 0, 0,
    1, R.string.pl_text, "t:3:?", 1, 0
)) {
    /**
     * Each run starts from a fresh input with every argument null, so defaults are applied in the
     * executor rather than here.
     */
    override fun createInput() = ListDialogInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ListDialogInput> = object : ActionEditHelper<ListDialogInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ListDialogExecutor(service, action, taskVars, this)
}

/** Arguments of List Dialog; items and preselected items are comma separated. */
class ListDialogInput(
    @get:TaskerInputField(argNo = 0) var mode: DialogMode? = null,
    @get:TaskerInputField(argNo = 1) var title: String? = null,
    @get:TaskerInputField(argNo = 2) var items: String? = null,
    @get:TaskerInputField(argNo = 3) var selected: String? = null,
    @get:TaskerInputField(argNo = 4) var longClickTask: String? = null,
    @get:TaskerInputField(argNo = 5) var button1: String? = null,
    @get:TaskerInputField(argNo = 6) var button2: String? = null,
    @get:TaskerInputField(argNo = 7) var button3: String? = null,
    @get:TaskerInputField(argNo = 8) var useHtml: Boolean? = null,
    @get:TaskerInputField(argNo = 9) var firstVisibleIndex: Int? = null,
    @get:TaskerInputField(argNo = 10) var timeoutSeconds: Int? = null,
    @get:TaskerInputField(argNo = 11) var hideFilter: Boolean? = null,
    @get:TaskerInputField(argNo = 12) var text: String? = null
)

/**
 * Holds no state of its own. Everything it needs arrives with each runAction call, through
 * ListDialogInput and the service given to the base class.
 */
class ListDialogExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ListDialogInput, *, *>
) : TaskerActionExecutor<ListDialogInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ListDialogInput): SimpleResult {
        // Empty entries are dropped, but the rest are not trimmed. So "a,,b" gives two items, and
        // " b" would keep its leading space.
        val items = input.items?.split(",")?.filter { it.isNotEmpty() }
        // A null items argument, or one made only of commas, fails here before any dialog is
        // shown.
        if (items.isNullOrEmpty()) return "No items to show".toError()
        // A missing mode means single choice, and a missing title becomes an empty string. Unlike
        // the items, the preselection keeps empty entries. The position argument counts from 1 but
        // is passed on less one, so position 1 asks for index 0 and null stays null. The dialog's
        // result is returned unchanged.
        return GenericActionDialogList(
            input.mode ?: DialogMode.Single, input.title ?: "", items.toTypedArray(),
            input.selected?.split(",")?.toTypedArray(), input.longClickTask, input.button1, input.button2, input.button3,
            input.useHtml ?: false, input.firstVisibleIndex?.minus(1), dialogTimeout(input.timeoutSeconds),
            input.hideFilter ?: false, input.text
        ).run(service).blockingGet()
    }
}
