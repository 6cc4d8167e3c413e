/*
 * Defines Text Dialog. The executor requires a text and fills in defaults for the first button,
 * the HTML flag and the timeout. It then shows the dialog through GenericActionDialogText and
 * waits for an answer. The pressed button's label comes back as the payload and is wrapped as
 * OutputDialogText, while a failed result is returned unchanged. dialogTimeout turns the optional
 * seconds argument into the wait length.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.toError
import com.fenvolia.taskerm.util.toSimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Text Dialog: shows a message with up to three buttons (GenericActionDialogText); %td_button is the label pressed. */
class TextDialogAction : ActionBase<TextDialogInput, ActionEditHelper<TextDialogInput>, TextDialogExecutor>(ActionSpec(
    1701, R.string.an_text_dialog, 45, 0, "text_dialog",
    1, R.string.pl_title, "t:1:?", 1, 0,
    1, R.string.pl_text, "t:3", 1, 1,
    1, R.string.pl_button_1, "t:1:?", 1, 0,
    1, R.string.pl_button_2, "t:1:?", 1, 0,
    1, R.string.pl_button_3, "t:1:?", 1, 0,
    3, R.string.pl_use_html, "", 0, 0,
    1, R.string.pl_image, "t:1:?", 1, 0,
    1, R.string.pl_icon_size, "t:1:?", 1, 0,
    0, R.string.pl_timeout_seconds, "0:3600", 1, 0
)) {
    override fun createInput() = TextDialogInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TextDialogInput> = object : ActionEditHelper<TextDialogInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TextDialogExecutor(service, action, taskVars, this)
}

/**
 * The fields follow the spec's argument order. imageSize is kept as a String because its argument
 * is text.
 */
class TextDialogInput(
    @get:TaskerInputField(argNo = 0) var title: String? = null,
    @get:TaskerInputField(argNo = 1) var text: String? = null,
    @get:TaskerInputField(argNo = 2) var button1: String? = null,
    @get:TaskerInputField(argNo = 3) var button2: String? = null,
    @get:TaskerInputField(argNo = 4) var button3: String? = null,
    @get:TaskerInputField(argNo = 5) var useHtml: Boolean? = null,
    @get:TaskerInputField(argNo = 6) var image: String? = null,
    @get:TaskerInputField(argNo = 7) var imageSize: String? = null,
    @get:TaskerInputField(argNo = 8) var timeoutSeconds: Int? = null
)

class TextDialogExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TextDialogInput, *, *>
) : TaskerActionExecutor<TextDialogInput>(service, action, taskVars, actionBase) {
    /**
     * The timeout goes through dialogTimeout. A timeoutSeconds of null or 0 gives 86400, so the
     * dialog waits a day, while 30 gives 30.
     */
    override fun runAction(input: TextDialogInput): SimpleResult {
        // Text is the only required argument; the title, the image and buttons 2 and 3 may all be
        // null.
        val text = input.text ?: return "Must set a text for the dialog".toError()
        // With no button set, the dialog gets one OK button.
        val result = GenericActionDialogText(
            input.title, text, input.button1 ?: getString(android.R.string.ok), input.button2, input.button3,
            input.useHtml ?: false, input.image, input.imageSize, dialogTimeout(input.timeoutSeconds)
        ).run(service).blockingGet()
        // A failed dialog result is handed back as is, without any output variables.
        if (!result.isSuccess) return result
        // The payload must be a String, the pressed button's label, which becomes %td_button.
        return OutputDialogText((result as TaskResult<*, *>).payload as String).toSimpleResult()
    }
}

/** A dialog waits this many seconds for an answer: the given timeout, or a day when none is set. */
fun dialogTimeout(seconds: Int?): Long = seconds?.takeIf { it > 0 }?.toLong() ?: 86400L
