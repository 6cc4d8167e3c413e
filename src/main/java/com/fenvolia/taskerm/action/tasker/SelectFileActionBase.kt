package com.fenvolia.taskerm.action.tasker

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Back Up Data: writes the app's data to a file and, with an account set, uploads it to Google
 * Drive (BackupToDriveTask). The editor picks the file and the account.
 */
class SelectFileActionBase : ActionBase<BackupInput, SelectFileOrDriveAccountAction, BackupToDriveTask>(ActionSpec(
    1418, R.string.an_back_up_data, 90, 0, "back_up_data",
    1, R.string.pl_file, "t:1", 1, 1,
    1, R.string.pl_google_drive_account, "t:1:?", 1, 0,
    3, R.string.pl_include_user_variables, "", 0, 0
)) {
    override fun createInput() = BackupInput()

    override fun createEdit(edit: ActionEdit) = SelectFileOrDriveAccountAction(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        BackupToDriveTask(service, action, taskVars, this)
}

/** Arguments of Back Up Data: the file to write, the Drive account to upload to, and whether user variables go in too. */
class BackupInput(
    @get:TaskerInputField(argNo = 0) var path: String? = null,
    @get:TaskerInputField(argNo = 1) var googleDriveAccount: String? = null,
    @get:TaskerInputField(argNo = 2) var includeUserVariables: Boolean? = null
)
