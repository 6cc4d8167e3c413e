/*
 * Registers Mobile Network Type. The factories pair MobileNetworkTypeInput (network type and
 * optional SIM card) with NetStatusActionEdit for editing and MobileNetworkTypeAction for running.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Mobile Network Type: sets the preferred network type (2G, 3G, 4G, ...) of a SIM through MobileNetworkTypeAction. */
class NetworkAction : ActionBase<MobileNetworkTypeInput, NetStatusActionEdit, MobileNetworkTypeAction>(ActionSpec(
    363, R.string.an_mobile_network_type, 80, 0, "mobile_network_type",
    0, R.string.pl_type, "", 0, 1,
    0, R.string.pl_sim_card, "1:2", 1, 0
)) {
    /**
     * Both fields start null; an unset SIM card stays null here.
     */
    override fun createInput() = MobileNetworkTypeInput()

    /**
     * A new editor is made for each ActionEdit it is given.
     */
    override fun createEdit(edit: ActionEdit) = NetStatusActionEdit(edit, this)

    /**
     * A new executor is made for each run, bound to its task variables.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        MobileNetworkTypeAction(service, action, taskVars, this)
}
