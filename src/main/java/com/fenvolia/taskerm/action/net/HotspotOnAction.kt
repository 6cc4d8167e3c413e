package com.fenvolia.taskerm.action.net

import android.content.Context
import android.net.wifi.WifiManager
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
import net.ixletro.android.taskerm.TaskerPermissions

/** Arguments of Hotspot On, in argument order: the variable that gets true or false. */
class HotspotOnInput(
    @get:TaskerInputField(argNo = 0) var variable: String? = null
)

/** Hotspot On: stores in a variable whether the Wi-Fi hotspot is on (or turning on). */
class HotspotOnAction : ActionBase<HotspotOnInput, ActionEditHelper<HotspotOnInput>, HotspotOnExecute>(ActionSpec(
    956, R.string.an_hotspot_on, 80, 0, "hotspot_on",
    1, R.string.pl_output_variable, "t:1", 1, 1
)) {
    override fun createInput() = HotspotOnInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<HotspotOnInput> = object : ActionEditHelper<HotspotOnInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        HotspotOnExecute(service, action, taskVars, this)
}

class HotspotOnExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<HotspotOnInput, *, *>) :
    TaskerActionExecutor<HotspotOnInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: HotspotOnInput): SimpleResult {
        val variable = input.variable ?: return ResultFactory.error("No output variable set")
        val wm = service.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            ?: return ResultFactory.error("No wifi manager")
        val state = TaskerPermissions.wifiApi.getState(wm)
        if (state == WifiManager.WIFI_STATE_UNKNOWN) return ResultFactory.error("Couldn't read the hotspot state")
        storeVariable(variable, (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING).toString())
        return SuccessResult()
    }
}
