/*
 * Defines the Ping action's spec, input and editor. ConnectivityAction pairs PingInput with
 * NetRequestActionEdit for editing and with PingAction for running. The arguments are the host,
 * the ping count and the names of the min, max and average variables.
 */
package com.fenvolia.taskerm.action.net

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Ping: pings a host a number of times (PingAction) and stores the min, average and max times. */
class ConnectivityAction : ActionBase<PingInput, NetRequestActionEdit, PingAction>(ActionSpec(
    951, R.string.an_ping, 80, 0, "ping",
    1, R.string.pl_host, "t:1", 1, 1,
    0, R.string.pl_count, "1:100", 1, 0,
    1, R.string.pl_min_variable, "t:1:?", 1, 0,
    1, R.string.pl_max_variable, "t:1:?", 1, 0,
    1, R.string.pl_average_variable, "t:1:?", 1, 0
)) {
    override fun createInput() = PingInput()

    /**
     * Editing goes through NetRequestActionEdit, not the plain edit helper the other actions here
     * use.
     */
    override fun createEdit(edit: ActionEdit) = NetRequestActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        PingAction(service, action, taskVars, this)
}
