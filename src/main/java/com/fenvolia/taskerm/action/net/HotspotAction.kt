package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Hotspot: turns the Wi-Fi hotspot on, off or the other way round; Wifi Tether's work, through its WifiTetherAction executor. */
class HotspotAction : ActionBase<WifiTetherInput, NetModeActionEdit, WifiTetherAction>(ActionSpec(
    955, R.string.an_hotspot, 80, 0, "hotspot",
    0, R.string.pl_set, "", 0, 1,
    3, R.string.pl_keep_wifi, "", 0, 0
)) {
    override fun createInput() = WifiTetherInput()

    override fun createEdit(edit: ActionEdit) = NetModeActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        WifiTetherAction(service, action, taskVars, this)
}
