/*
 * Locks the screen through the device policy service. ScreenLockAction names device admin as its
 * required permission. At run time, ScreenLockExecutor checks that the app's MyDeviceAdminReceiver
 * is an active admin before it calls lockNow.
 */
package com.fenvolia.taskerm.action.system

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.MyDeviceAdminReceiver
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Lock: locks the device at once, so unlocking needs the user's credentials; the app must be a device admin. */
class ScreenLockAction : ActionBase<ScreenLockInput, ActionEditHelper<ScreenLockInput>, ScreenLockExecutor>(ActionSpec(
    314, R.string.an_lock, 104, 0, "lock"
)) {
    override fun createInput() = ScreenLockInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<ScreenLockInput> = object : ActionEditHelper<ScreenLockInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ScreenLockExecutor(service, action, taskVars, this)

    /**
     * This names device admin as the requirement when the action is set up. runAction still checks
     * it itself, because the admin can be switched off after the action was created.
     */
    override fun getRequiredPermissions(context: Context, input: ScreenLockInput?): Array<String> =
        PermissionRequester.getDeviceAdminPermissions()
}

/** Lock has no arguments. */
class ScreenLockInput

class ScreenLockExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ScreenLockInput, *, *>
) : TaskerActionExecutor<ScreenLockInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ScreenLockInput): SimpleResult {
        val dpm = service.getSystemService(DevicePolicyManager::class.java)
            ?: return ResultFactory.error("Couldn't get device policy service")
        // lockNow throws a SecurityException for an app that is not an active admin, so this check
        // turns that case into a readable error. The component must be the same receiver the user
        // enabled as admin.
        if (!dpm.isAdminActive(ComponentName(service, MyDeviceAdminReceiver::class.java))) {
            return ResultFactory.error("The app is not a device administrator")
        }
        dpm.lockNow()
        // Success means only that lockNow returned without throwing.
        return SuccessResult()
    }
}
