package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Show Dialog: shows a progress dialog (title, text, progress bar and an animation of images),
 * changes the one that is open, or closes it (ShowDialogExecutor). The task goes on while it shows.
 */
class ShowDialogAction : ActionBase<ShowDialogInput, ActionEditHelper<ShowDialogInput>, ShowDialogExecutor>(ActionSpec(
    1727, R.string.an_show_dialog, 45, 0, "show_dialog",
    1, R.string.pl_action, "", 0, 1,
    1, R.string.pl_title, "t:1:?", 1, 0,
    1, R.string.pl_text, "t:3:?", 1, 0,
    0, R.string.pl_progress, "0:1000000:0", 1, 0,
    0, R.string.pl_max, "1:1000000:100", 1, 0,
    3, R.string.pl_indeterminate, "", 0, 0,
    1, R.string.pl_animation_images, "t:3:?", 1, 0,
    0, R.string.pl_frame_duration, "1:10000:66", 1, 0,
    1, R.string.pl_animation_tint, "t:1:?", 1, 0
)) {
    override fun createInput() = ShowDialogInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ShowDialogInput> = object : ActionEditHelper<ShowDialogInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ShowDialogExecutor(service, action, taskVars, this)
}

/** What Show Dialog does: show (or change) the dialog, or close it. */
enum class DialogActionType { Show, Close }

class ShowDialogInput(
    @get:TaskerInputField(argNo = 0) var action: DialogActionType? = null,
    @get:TaskerInputField(argNo = 1) var title: String? = null,
    @get:TaskerInputField(argNo = 2) var text: String? = null,
    @get:TaskerInputField(argNo = 3) var progress: Int? = null,
    @get:TaskerInputField(argNo = 4) var max: Int? = null,
    @get:TaskerInputField(argNo = 5) var indeterminate: Boolean? = null,
    @get:TaskerInputField(argNo = 6) var animationImages: String? = null,
    @get:TaskerInputField(argNo = 7) var animationFrameDuration: Int? = null,
    @get:TaskerInputField(argNo = 8) var animationTint: String? = null
) {
    /** The dialog's type, given back in %dp_type: the action that opened it. */
    val type get() = action
}

/** What Show Dialog gives once it opens a dialog. */
@TaskerOutputObject(varPrefix = "dp")
class OutputDialogProgress(
    @get:TaskerOutputVariable("type") val type: String?
)
