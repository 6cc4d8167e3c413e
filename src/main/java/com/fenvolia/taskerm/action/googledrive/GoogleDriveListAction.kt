/*
 * Implements Google Drive List. GoogleDriveListRunner asks DriveService for the files in one
 * folder with no MIME type filter and waits for the answer. It writes the files' ids and names
 * into two Tasker arrays, %gd_ids and %gd_names, whose entries match by index.
 */
package com.fenvolia.taskerm.action.googledrive

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.google.drive.AnyMimeTypeFilter
import com.fenvolia.taskerm.google.drive.ArgsFolderQuery
import com.fenvolia.taskerm.google.drive.DriveService
import com.fenvolia.taskerm.google.drive.FolderArgs
import com.fenvolia.taskerm.google.drive.ListRequest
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
import net.ixletro.android.taskerm.ValueEvaluator

/** Google Drive List: lists the files of a remote folder (the root when none is given) into %gd_ids() and %gd_names(). */
class GoogleDriveListAction : ActionBase<GoogleDriveListInput, ActionEditHelper<GoogleDriveListInput>, GoogleDriveListRunner>(ActionSpec(
    325, R.string.an_google_drive_list, 51, 4, "google_drive_list",
    1, R.string.pl_google_drive_account, "t:1", 0, 1,
    1, R.string.pl_remote_folder, "t:1:?", 1, 0
)) {
    override fun createInput() = GoogleDriveListInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<GoogleDriveListInput> = object : ActionEditHelper<GoogleDriveListInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GoogleDriveListRunner(service, action, taskVars, this)
}

/**
 * remoteFolder may be null, and runAction passes it to FolderArgs as it is.
 */
class GoogleDriveListInput(
    @get:TaskerInputField(argNo = 0) var account: String? = null,
    @get:TaskerInputField(argNo = 1) var remoteFolder: String? = null
)

class GoogleDriveListRunner(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<GoogleDriveListInput, *, *>
) : TaskerActionExecutor<GoogleDriveListInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: GoogleDriveListInput): SimpleResult {
        val account = input.account ?: return SimpleResultError("No account selected")
        val driveService = DriveService(service, account)
        // AnyMimeTypeFilter keeps files of any type, and the folder, null included, goes into
        // FolderArgs unchanged.
        val result = driveService.findFiles(
            ListRequest(AnyMimeTypeFilter(), ArgsFolderQuery(FolderArgs(input.remoteFolder, Spaces.Normal, false, false)))
        ).blockingGet()
        if (!result.success) return result
        // A success without a file list counts as an empty folder, and it still clears both
        // arrays.
        val files = result.result?.files.orEmpty()
        storeArray("%gd_ids", files.map { it.id })
        // A missing name becomes an empty string, so the names array stays as long as the ids
        // array; e.g. three files always give three ids and three names.
        storeArray("%gd_names", files.map { it.name.orEmpty() })
        return SuccessResult()
    }

    /** Clears the array first, so elements from an earlier, longer result don't remain. */
    private fun storeArray(name: String, values: List<String>) {
        // The executor's own service and taskVars are passed, the same ones that storeVariableList
        // then writes with.
        ValueEvaluator.clearArray(service, name, taskVars)
        storeVariableList(name, values)
    }
}
