package com.fenvolia.taskerm.action.phone

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** End Call: hangs up the current call (EndCallExecute picks the way that the device allows). */
class PhoneAction : ActionBase<EndCallInput, EndCallActionEdit, EndCallExecute>(ActionSpec(
    733, R.string.an_end_call, 90, 0, "end_call"
)) {
    override fun createInput() = EndCallInput()

    override fun createEdit(edit: ActionEdit) = EndCallActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        EndCallExecute(service, action, taskVars, this)
}

/** End Call has no arguments. */
class EndCallInput
