/*
 * Implements Google Drive Delete. The action declares an account and two optional ways to name the
 * file. GoogleDriveDeleteRunner builds a query from whichever is set, asks DriveService to trash
 * that file and waits for the result.
 */
package com.fenvolia.taskerm.action.googledrive

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.google.drive.DriveService
import com.fenvolia.taskerm.google.drive.FileIdQuery
import com.fenvolia.taskerm.google.drive.PathQuery
import com.fenvolia.taskerm.google.drive.Spaces
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Google Drive Delete: moves a file, given by id or by remote path, to the trash. */
class GoogleDriveDeleteAction : ActionBase<GoogleDriveDeleteInput, ActionEditHelper<GoogleDriveDeleteInput>, GoogleDriveDeleteRunner>(ActionSpec(
    326, R.string.an_google_drive_delete, 51, 4, "google_drive_delete",
    1, R.string.pl_google_drive_account, "t:1", 0, 1,
    1, R.string.pl_file_id, "t:1:?", 1, 0,
    1, R.string.pl_remote_path, "t:1:?", 1, 0
)) {
    override fun createInput() = GoogleDriveDeleteInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<GoogleDriveDeleteInput> = object : ActionEditHelper<GoogleDriveDeleteInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GoogleDriveDeleteRunner(service, action, taskVars, this)
}

/**
 * fileId and remotePath are both optional, but runAction needs at least one of them.
 */
class GoogleDriveDeleteInput(
    @get:TaskerInputField(argNo = 0) var account: String? = null,
    @get:TaskerInputField(argNo = 1) var fileId: String? = null,
    @get:TaskerInputField(argNo = 2) var remotePath: String? = null
)

class GoogleDriveDeleteRunner(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<GoogleDriveDeleteInput, *, *>
) : TaskerActionExecutor<GoogleDriveDeleteInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: GoogleDriveDeleteInput): SimpleResult {
        // The account is checked first, so a missing account is reported even when no file is
        // named either.
        val account = input.account ?: return SimpleResultError("No account selected")
        // A file id wins over a remote path.
        val query = input.fileId?.let { FileIdQuery(it, false) }
            ?: input.remotePath?.let { PathQuery(it, Spaces.Normal, false) }
            ?: return SimpleResultError("No file id or remote path specified")
        // trash gets true as its second argument, and blockingGet holds the thread until Drive
        // answers.
        val result = DriveService(service, account).trash(query, true).blockingGet()
        // A failure is passed back unchanged; a success becomes a plain SuccessResult, so nothing
        // of Drive's answer is stored.
        return if (result.success) SuccessResult() else result
    }
}
