/*
 * Start Service uses the shared intent arguments; its send starts the service the built intent
 * names or resolves to.
 */
package com.fenvolia.taskerm.helper.actions.execute

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Start Service: starts the service that the intent names; an unknown service fails the action. */
class ExecuteServiceAction : ActionBase<IntentInput, ActionEditHelper<IntentInput>, IntentExecutor>(
    intentSpec(1112, R.string.an_start_service, "start_service")
) {
    override fun createInput() = IntentInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<IntentInput> = object : ActionEditHelper<IntentInput>(edit, this) {}

    /**
     * Context.startService returns null when no service matches, so that null is thrown here and
     * IntentExecutor reports it as the action's error instead of success.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        IntentExecutor(service, action, taskVars, this) { context, intent ->
            context.startService(intent) ?: throw IllegalArgumentException("No service for $intent")
        }
}
