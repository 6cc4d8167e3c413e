package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Query Network Data: outputs the data used on a network type in a time range, for all apps or some, through QueryNetworkDataAction. */
class NetworkFAction : ActionBase<NetworkDataInput, NetSettingActionEdit, QueryNetworkDataAction>(ActionSpec(
    953, R.string.an_query_network_data, 80, 0, "query_network_data",
    0, R.string.pl_network_type, "", 0, 1,
    1, R.string.pl_from, "t:1", 1, 1,
    1, R.string.pl_to, "t:1", 1, 1,
    2, R.string.pl_package, "", 0, 0,
    1, R.string.pl_sim_card, "t:1:?", 1, 0,
    5, R.string.pl_output_variables, "", 1, 0
)) {
    override fun createInput() = NetworkDataInput()

    override fun createEdit(edit: ActionEdit) = NetSettingActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        QueryNetworkDataAction(service, action, taskVars, this)
}
