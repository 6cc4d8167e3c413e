package com.fenvolia.taskerm.action.killapp

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.AppBasic
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Kill App: stops an app, by force-stop through a privileged shell or by killing its background processes. */
class KillAppAction : ActionBase<KillAppInput, ActionEditHelper<KillAppInput>, HelperActionKillApp>(ActionSpec(
    1614, R.string.an_kill_app, 35, 0, "kill_app",
    2, R.string.pl_app_to_kill, "", 0, 1,
    3, R.string.pl_kill_as_root, "", 0, 0
)) {
    override fun createInput() = KillAppInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<KillAppInput> = object : ActionEditHelper<KillAppInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        HelperActionKillApp(service, action, taskVars, this)
}

/** Arguments of Kill App: the app, and whether to force-stop it as root. */
class KillAppInput(
    @get:TaskerInputField(argNo = 0) var appPackage: AppBasic? = null,
    @get:TaskerInputField(argNo = 1) var useRootArg: Boolean? = null
) {
    val useRoot: Boolean get() = useRootArg == true
}
