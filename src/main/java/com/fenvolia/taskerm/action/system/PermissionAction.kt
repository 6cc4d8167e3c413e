/*
 * Checks the permissions named in the action and, when allowed, requests them. PermissionExecutor
 * cleans the list and builds a PermissionRequester for it. It then succeeds, fails with the
 * missing names, or waits for the result of the requester's prompt.
 */
package com.fenvolia.taskerm.action.system

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.toError
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Request Permissions: checks that the app holds the picked permissions (PermissionActionEdit's
 * picker, from Permissions.getAll). Missing ones are asked for (PermissionRequester.requestNormally)
 * when Prompt If Not Set is set; otherwise the action fails and names them.
 */
class PermissionAction : ActionBase<PermissionParams, PermissionActionEdit, PermissionExecutor>(ActionSpec(
    1721, R.string.an_request_permissions, 104, 0, "request_permissions",
    1, R.string.dt_permission, "t:3", 1, 1,
    1, R.string.pl_prompt_if_not_set, "t:1:?", 1, 0
)) {
    override fun createInput() = PermissionParams()

    override fun createEdit(edit: ActionEdit) = PermissionActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        PermissionExecutor(service, action, taskVars, this)
}

class PermissionExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<PermissionParams, *, *>
) : TaskerActionExecutor<PermissionParams>(service, action, taskVars, actionBase) {
    override fun runAction(input: PermissionParams): SimpleResult {
        // Entries are trimmed and blank ones are dropped, so [" android.permission.CAMERA ", ""]
        // leaves only "android.permission.CAMERA".
        val permissions = input.permissions.map { it.trim() }.filter { it.isNotEmpty() }
        if (permissions.isEmpty()) return "Must set at least one permission".toError()
        val requester = PermissionRequester(context, permissions = permissions)
        if (requester.isAllGranted) return SuccessResult()
        // Any non-empty value turns prompting on. Null or "" makes the action fail instead of
        // asking.
        if (input.promptIfNotSet.isNullOrEmpty()) {
            // The names are joined with a bare comma, for example "A,B".
            return "Missing permissions: ${requester.notGrantedNames.joinToString(",")}".toError()
        }
        // blockingGet holds the executor's thread until the request Single emits, and whatever it
        // emits becomes the action's result.
        return requester.requestNormally().blockingGet()
    }
}
