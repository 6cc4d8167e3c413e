/*
 * Implements Google Drive Create File. GoogleDriveCreateRunner turns the input into an
 * UploadRequest with the text as content and uploads it with DriveService, blocking until the
 * answer arrives. A failed upload result is returned as it is; on success the new file's id goes
 * into %gd_file_id.
 */
package com.fenvolia.taskerm.action.googledrive

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.google.drive.ArgsParent
import com.fenvolia.taskerm.google.drive.DriveService
import com.fenvolia.taskerm.google.drive.FolderArgs
import com.fenvolia.taskerm.google.drive.RootParent
import com.fenvolia.taskerm.google.drive.Spaces
import com.fenvolia.taskerm.google.drive.UploadRequest
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.net.StringContentUpload
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Google Drive Create File: creates a file with the given text in a remote folder (created if
 * missing, the root if none is given) and stores its id in %gd_file_id.
 */
class GoogleDriveCreateAction : ActionBase<GoogleDriveCreateInput, ActionEditHelper<GoogleDriveCreateInput>, GoogleDriveCreateRunner>(ActionSpec(
    327, R.string.an_google_drive_create_file, 51, 4, "google_drive_create_file",
    1, R.string.pl_google_drive_account, "t:1", 0, 1,
    1, R.string.pl_remote_file_name, "t:1", 1, 1,
    1, R.string.pl_remote_folder, "t:1:?", 1, 0,
    1, R.string.pl_content, "t:3:?", 1, 0,
    3, R.string.pl_overwrite_if_exists, "", 0, 0
)) {
    override fun createInput() = GoogleDriveCreateInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<GoogleDriveCreateInput> = object : ActionEditHelper<GoogleDriveCreateInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GoogleDriveCreateRunner(service, action, taskVars, this)
}

/**
 * Arguments by position; folder and content are optional, and runAction treats a null
 * overwriteIfExists as false.
 */
class GoogleDriveCreateInput(
    @get:TaskerInputField(argNo = 0) var account: String? = null,
    @get:TaskerInputField(argNo = 1) var fileName: String? = null,
    @get:TaskerInputField(argNo = 2) var folder: String? = null,
    @get:TaskerInputField(argNo = 3) var content: String? = null,
    @get:TaskerInputField(argNo = 4) var overwriteIfExists: Boolean? = null
)

class GoogleDriveCreateRunner(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<GoogleDriveCreateInput, *, *>
) : TaskerActionExecutor<GoogleDriveCreateInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: GoogleDriveCreateInput): SimpleResult {
        val account = input.account ?: return SimpleResultError("No account selected")
        val fileName = input.fileName ?: return SimpleResultError("No file name specified")
        // A null folder picks RootParent; any set folder, even an empty string, goes through
        // ArgsParent with FolderArgs.
        val parent = input.folder?.let { ArgsParent(FolderArgs(it, Spaces.Normal, true, false), Spaces.Normal) } ?: RootParent()
        // fileName fills both the second and the fifth argument, and null content uploads an empty
        // file.
        val request = UploadRequest(
            StringContentUpload(input.content.orEmpty(), null),
            fileName,
            parent,
            input.overwriteIfExists ?: false,
            fileName,
            false,
            null
        )
        // blockingGet waits on the calling thread, so runAction returns only once Drive has
        // answered.
        val result = DriveService(service, account).upload(request).blockingGet()
        // The failed result itself is returned, so its error message reaches the caller.
        if (!result.success) return result
        // The id is read with ?., so a successful result without a file passes null to
        // storeVariable.
        storeVariable("%gd_file_id", result.result?.id)
        return SuccessResult()
    }
}
