package com.fenvolia.taskerm.action.googledrive

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** How Google Drive Download finds what to download: by file ids, or by remote folder and file name. */
enum class DownloadType { FileId, RemotePath }

/** Arguments of Google Drive Download, in argument order after the output variables prefix. */
class GoogleDriveDownloadInput(
    @get:TaskerInputField(argNo = 1) var account: String? = null,
    @get:TaskerInputField(argNo = 2) var downloadType: DownloadType? = null,
    @get:TaskerInputField(argNo = 3) var fileId: String? = null,
    @get:TaskerInputField(argNo = 4) var remoteFolder: String? = null,
    @get:TaskerInputField(argNo = 5) var remoteFileName: String? = null,
    @get:TaskerInputField(argNo = 6) var localPath: String? = null
)

/** The local paths of the downloaded files. */
@TaskerOutputObject
class GoogleDriveDownloadOutput(
    @get:TaskerOutputVariable("gd_downloaded_files") val downloadedFiles: Array<String>
)

/** Google Drive Download: downloads files by id or remote path with GoogleDriveDownloadRunner. */
class GoogleDriveDownloadAction : ActionBase<GoogleDriveDownloadInput, ActionEditHelper<GoogleDriveDownloadInput>, GoogleDriveDownloadRunner>(ActionSpec(
    324, R.string.an_google_drive_download, 51, 4, "google_drive_download",
    5, R.string.pl_output_variables, "", 1, 0,
    1, R.string.pl_google_drive_account, "t:1", 0, 1,
    1, R.string.pl_download_type, "", 0, 1,
    1, R.string.pl_file_id, "t:1:?", 1, 0,
    1, R.string.pl_remote_folder, "t:1:?", 1, 0,
    1, R.string.pl_remote_file_name, "t:1:?", 1, 0,
    1, R.string.pl_local_path, "f", 1, 1
)) {
    override fun createInput() = GoogleDriveDownloadInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<GoogleDriveDownloadInput> = object : ActionEditHelper<GoogleDriveDownloadInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GoogleDriveDownloadRunner(service, action, taskVars, this)
}
