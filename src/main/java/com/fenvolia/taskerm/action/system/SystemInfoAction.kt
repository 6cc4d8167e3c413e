/*
 * Reports fixed device facts as task variables. SystemInfoExecutor reads nothing from its input,
 * copies five Build fields into %sys_ variables and returns success with no failure path.
 */
package com.fenvolia.taskerm.action.system

import android.os.Build
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** System Info: puts the device's maker, model, Android version, API level and build id into variables. */
class SystemInfoAction : ActionBase<SystemInfoInput, ActionEditHelper<SystemInfoInput>, SystemInfoExecutor>(ActionSpec(
    1404, R.string.an_system_info, 104, 0, "system_info"
)) {
    override fun createInput() = SystemInfoInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<SystemInfoInput> = object : ActionEditHelper<SystemInfoInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        SystemInfoExecutor(service, action, taskVars, this)
}

/** System Info has no arguments. */
class SystemInfoInput

class SystemInfoExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<SystemInfoInput, *, *>
) : TaskerActionExecutor<SystemInfoInput>(service, action, taskVars, actionBase) {
    /**
     * Every value is stored as a string, so the API level comes out as, for example, "34" rather
     * than a number.
     */
    override fun runAction(input: SystemInfoInput): SimpleResult {
        storeVariable("%sys_manufacturer", Build.MANUFACTURER)
        storeVariable("%sys_model", Build.MODEL)
        storeVariable("%sys_android_version", Build.VERSION.RELEASE)
        // SDK_INT is an Int and has to be converted, unlike the other Build fields used here,
        // which are already strings.
        storeVariable("%sys_api_level", Build.VERSION.SDK_INT.toString())
        // Build.DISPLAY is the build id string meant for showing to users.
        storeVariable("%sys_build", Build.DISPLAY)
        return SuccessResult()
    }
}
