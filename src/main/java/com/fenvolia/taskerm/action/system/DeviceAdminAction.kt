/*
 * Performs a device policy operation as the app's device admin component. DeviceAdminAction
 * declares seven arguments and the device admin permissions. DeviceAdminExecutor fills
 * AdminActionParams itself from the raw arguments and checks that MyDeviceAdminReceiver is an
 * active admin, except for CheckDeviceOwner. It then runs the chosen operation and wraps the
 * result, as text, in OutputActionAdmin. Seven of the operations report true once their calls are
 * made, while FreezeApp, SuspendApp, Permission, Custom and CheckDeviceOwner report what the
 * platform returned.
 */
package com.fenvolia.taskerm.action.system

import android.app.ActivityManager
import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.AppBasic
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.MyDeviceAdminReceiver
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Device Admin: runs one of the AdminAction operations through DevicePolicyManager, as the app's
 * device admin (most need the app to be device owner). Arguments, as AdminAction's lists use them:
 * 0 the operation, 1 output variable prefix, 2 apps, 3 a DevicePolicyManager method name (Custom),
 * 4 enable, 5 user restrictions (one a line), 6 a permission.
 */
class DeviceAdminAction : ActionBase<AdminActionParams, ActionEditHelper<AdminActionParams>, DeviceAdminExecutor>(ActionSpec(
    1411, R.string.an_device_admin, 104, 4, "device_admin",
    0, R.string.pl_action, "0:11", 0, 1,
    5, R.string.pl_output_variables, "", 1, 0,
    2, R.string.pl_package_app, "", 1, 0,
    1, R.string.pl_function, "t:1:?", 1, 0,
    3, R.string.pl_enable, "", 0, 0,
    1, R.string.pl_user_restrictions, "t:3:?", 1, 0,
    1, R.string.pl_permission, "t:1:?", 1, 0
)) {
    override fun createInput() = AdminActionParams()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<AdminActionParams> = object : ActionEditHelper<AdminActionParams>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        DeviceAdminExecutor(service, action, taskVars, this)

    /**
     * The permissions do not depend on the input.
     */
    override fun getRequiredPermissions(context: Context, input: AdminActionParams?): Array<String> =
        PermissionRequester.getDeviceAdminPermissions()
}

class DeviceAdminExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<AdminActionParams, *, *>
) : TaskerActionExecutor<AdminActionParams>(service, action, taskVars, actionBase) {
    override fun runAction(input: AdminActionParams): SimpleResult {
        // The int argument indexes AdminAction.values(), so a null, negative or too-large value
        // yields null, which fails at the operation check below.
        input.action = AdminAction.values().getOrNull(action.getIntArg(0).getValue(service, taskVars) ?: -1)
        // The other arguments are read through getVar straight into the input, overwriting
        // whatever it held before.
        input.apps = getVar(2, Array<AppBasic>::class.java, isApp = true)
        input.function = getVar(3, String::class.java)
        input.enable = getVar(4, Boolean::class.javaObjectType)
        input.userRestrictions = getVar(5, String::class.java)
        input.permission = getVar(6, String::class.java)
        val operation = input.action ?: return ResultFactory.error("Unknown device admin operation")
        val dpm = service.getSystemService(DevicePolicyManager::class.java)
            ?: return ResultFactory.error("Couldn't get device policy service")
        val admin = ComponentName(service, MyDeviceAdminReceiver::class.java)
        // CheckDeviceOwner skips the admin check so it can be asked even when the app is no admin.
        if (operation != AdminAction.CheckDeviceOwner && !dpm.isAdminActive(admin)) {
            return ResultFactory.error("The app is not a device administrator")
        }
        val packages = input.apps?.map { it.packageName }.orEmpty()
        val enable = input.enable ?: false
        // Only operations that act on apps call needApps, so the rest run with no apps chosen. An
        // empty list throws instead of returning an error result.
        fun needApps() = packages.ifEmpty { throw IllegalArgumentException("No apps chosen") }
        val result: Any? = when (operation) {
            AdminAction.Custom -> {
                val name = input.function ?: return ResultFactory.error("No method name")
                // Looks up a public method of that name taking one ComponentName and calls it with
                // the admin. A name with no such overload makes getMethod throw
                // NoSuchMethodException, and a void method leaves the result null.
                dpm.javaClass.getMethod(name, ComponentName::class.java).invoke(dpm, admin)
            }
            // Every package is changed before all is checked, so one failure does not stop the
            // rest; enable true hides the apps.
            AdminAction.FreezeApp -> needApps().map { dpm.setApplicationHidden(admin, it, enable) }.all { it }
            // setPackagesSuspended returns the packages it could not change, so an empty array
            // means every package was handled.
            AdminAction.SuspendApp -> dpm.setPackagesSuspended(admin, needApps().toTypedArray(), enable).isEmpty()
            AdminAction.KillApp -> {
                val am = service.getSystemService(ActivityManager::class.java)
                    ?: return ResultFactory.error("Couldn't get activity service")
                // killBackgroundProcesses only ends background processes of each package.
                needApps().forEach { am.killBackgroundProcesses(it) }
                true
            }
            AdminAction.ClearAppData -> {
                // The completion callback is ignored, so the outcome of each clear is not
                // reported.
                needApps().forEach { dpm.clearApplicationUserData(admin, it, service.mainExecutor) { _, _ -> } }
                true
            }
            AdminAction.Reboot -> {
                dpm.reboot(admin)
                true
            }
            AdminAction.UserRestrictions -> {
                // Blank entries are skipped and each restriction is trimmed; enable adds the
                // restriction, otherwise it is cleared.
                input.userRestrictionsArray.filter { it.isNotBlank() }.forEach {
                    if (enable) dpm.addUserRestriction(admin, it.trim()) else dpm.clearUserRestriction(admin, it.trim())
                }
                true
            }
            AdminAction.BackupService -> {
                dpm.setBackupServiceEnabled(admin, enable)
                true
            }
            AdminAction.UninstallApp -> {
                // One immutable broadcast with the UNINSTALL_RESULT action receives the status of
                // every uninstall; the result is not waited for.
                val sender = PendingIntent.getBroadcast(service, 0, Intent("${service.packageName}.UNINSTALL_RESULT"), PendingIntent.FLAG_IMMUTABLE).intentSender
                needApps().forEach { service.packageManager.packageInstaller.uninstall(it, sender) }
                true
            }
            AdminAction.Permission -> {
                val permission = input.permission ?: return ResultFactory.error("No permission")
                // Enable grants the permission and anything else denies it; the default state is
                // never set.
                val state = if (enable) DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED else DevicePolicyManager.PERMISSION_GRANT_STATE_DENIED
                needApps().map { dpm.setPermissionGrantState(admin, it, permission, state) }.all { it }
            }
            // The app removes itself as device owner, named by its own package.
            AdminAction.ClearDeviceOwner -> {
                dpm.clearDeviceOwnerApp(service.packageName)
                true
            }
            AdminAction.CheckDeviceOwner -> dpm.isDeviceOwnerApp(service.packageName)
        }
        // A null result, such as from a void Custom method, gives null text.
        return ResultFactory.success(OutputActionAdmin(result?.toString()))
    }
}
