package com.fenvolia.taskerm.action.system

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.action.tasker.ExecuteShellCommandTask
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * ADB Wifi: sends a command (typed in, or built by one of the ready-made commands of
 * ShellAction's list) to the device's adb daemon and gives its output in %aw_output.
 */
class AdbWifiAction : ActionBase<AdbWifiInput, AdbWifiActionEdit, ExecuteShellCommandTask>(ActionSpec(
    375, R.string.an_adb_wifi, 35, 0, "adb_wifi",
    0, R.string.pl_timeout_seconds, "1:3600:60", 0, 0,
    1, R.string.pl_command, "t:3", 1, 1
)) {
    override fun createInput() = AdbWifiInput()

    override fun createEdit(edit: ActionEdit) = AdbWifiActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ExecuteShellCommandTask(service, action, taskVars, this)
}
