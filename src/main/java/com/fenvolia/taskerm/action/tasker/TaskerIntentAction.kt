/*
 * Sends a broadcast intent that only this app's own package can receive. The action declares three
 * text arguments: the intent action, an optional data URI and optional extras.
 * TaskerIntentExecutor.runAction builds the intent from them, adds each extra as a string, and
 * broadcasts it through the execute service.
 */
package com.fenvolia.taskerm.action.tasker

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Send Intent To App: broadcasts an intent that only the app's own receivers get, with an action,
 * optional data and extras given one "key:value" a line.
 */
class TaskerIntentAction : ActionBase<TaskerIntentInput, ActionEditHelper<TaskerIntentInput>, TaskerIntentExecutor>(ActionSpec(
    1417, R.string.an_send_intent_to_app, 90, 0, "send_intent_to_app",
    1, R.string.pl_action, "t:1", 1, 1,
    1, R.string.pl_data, "t:1:?", 1, 0,
    1, R.string.pl_extras, "t:3:?", 1, 0
)) {
    override fun createInput() = TaskerIntentInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<TaskerIntentInput> = object : ActionEditHelper<TaskerIntentInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TaskerIntentExecutor(service, action, taskVars, this)
}

class TaskerIntentInput(
    @get:TaskerInputField(argNo = 0) var action: String? = null,
    @get:TaskerInputField(argNo = 1) var data: String? = null,
    @get:TaskerInputField(argNo = 2) var extras: String? = null
)

class TaskerIntentExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<TaskerIntentInput, *, *>
) : TaskerActionExecutor<TaskerIntentInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: TaskerIntentInput): SimpleResult {
        val intentAction = input.action?.trim() ?: return ResultFactory.error("No intent action")
        // setPackage limits delivery to receivers in the app's own package.
        val intent = Intent(intentAction).setPackage(service.packageName)
        // Uri.parse does not validate its input, so any text becomes the data URI exactly as
        // given.
        input.data?.let { intent.data = Uri.parse(it) }
        // Each line is split at its first colon, so "mode:a:b" gives the key "mode" and the value
        // "a:b". The key is trimmed but the value is not, so "name: x" stores " x".
        input.extras?.lines()?.forEach { line ->
            val key = line.substringBefore(':').trim()
            // A line without a colon is skipped, because substringBefore would otherwise return
            // the whole line as the key. A line with an empty key, such as ":x", is also skipped.
            // If a key repeats, its last value wins.
            if (key.isNotEmpty() && line.contains(':')) intent.putExtra(key, line.substringAfter(':'))
        }
        // Success means only that the broadcast was sent, not that any receiver handled it.
        service.sendBroadcast(intent)
        return SuccessResult()
    }
}
