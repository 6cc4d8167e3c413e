/*
 * Looks up an installed app and writes its details into task variables. AppInfoAction declares a
 * single app argument. AppInfoExecutor reads that argument straight from the action, not from the
 * empty AppInfoInput. It then asks the package manager for the package info and stores each value
 * with storeVariable before it returns success.
 */
package com.fenvolia.taskerm.action.system

import android.content.pm.PackageManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** App Info: puts an installed app's name, version, version code and install times into variables. */
class AppInfoAction : ActionBase<AppInfoInput, ActionEditHelper<AppInfoInput>, AppInfoExecutor>(ActionSpec(
    1406, R.string.an_app_info, 104, 0, "app_info",
    2, R.string.pl_package_app, "", 1, 1
)) {
    override fun createInput() = AppInfoInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<AppInfoInput> = object : ActionEditHelper<AppInfoInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        AppInfoExecutor(service, action, taskVars, this)
}

/** The app is read straight from the app argument (0), so the input holds no field. */
class AppInfoInput

class AppInfoExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<AppInfoInput, *, *>
) : TaskerActionExecutor<AppInfoInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: AppInfoInput): SimpleResult {
        // Fails when the app argument yields no package name.
        val packageName = action.getAppArg(service, 0, taskVars).packageName
            ?: return ResultFactory.error("No app chosen")
        val pm = service.packageManager
        // A package that is not installed surfaces as NameNotFoundException and becomes an error
        // result; no variable is set on either failure, since every store comes afterwards.
        val info = try {
            pm.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return ResultFactory.error("App $packageName is not installed")
        }
        storeVariable("%app_package", packageName)
        // applicationInfo may be null, in which case %app_name is stored as null.
        storeVariable("%app_name", info.applicationInfo?.loadLabel(pm)?.toString())
        storeVariable("%app_version", info.versionName)
        // longVersionCode is the full Long version code, written out as text.
        storeVariable("%app_version_code", info.longVersionCode.toString())
        // Install and update times come in milliseconds and are divided by 1000 into whole
        // seconds, so 12345 ms becomes "12".
        storeVariable("%app_installed", (info.firstInstallTime / 1000).toString())
        storeVariable("%app_updated", (info.lastUpdateTime / 1000).toString())
        // A missing applicationInfo is reported as "false".
        storeVariable("%app_enabled", (info.applicationInfo?.enabled ?: false).toString())
        return SuccessResult()
    }
}
