/*
 * Send Broadcast reuses the intent arguments of intentSpec and IntentInput; the one thing it adds
 * is the send function given to IntentExecutor, which broadcasts the built intent.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Send Broadcast: sends the intent as a broadcast. */
class ExecuteBroadcastAction : ActionBase<IntentInput, ActionEditHelper<IntentInput>, IntentExecutor>(
    intentSpec(1111, R.string.an_send_broadcast, "send_broadcast")
) {
    override fun createInput() = IntentInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<IntentInput> = object : ActionEditHelper<IntentInput>(edit, this) {}

    /**
     * An exception thrown by sendBroadcast is caught by IntentExecutor and becomes the action's
     * error.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        IntentExecutor(service, action, taskVars, this) { context, intent -> context.sendBroadcast(intent) }
}
