/*
 * Defines the Google Drive upload action. Its ActionSpec lists the output variables and the
 * parameters, including account, data or file, remote name and folder, description, overwrite and
 * share flags, and MIME type. Execution is delegated to GoogleDriveUploadRunner through
 * createExecuteHelper. The declared output type is one upload metadata object or an array of them,
 * depending on the input.
 */
package com.fenvolia.taskerm.action.googledrive

import android.content.Context
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3Upload
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.VariableOutputList
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

class GoogleDriveUploadAction : ActionBase<GoogleDriveUploadInput, ActionEditHelper<GoogleDriveUploadInput>, TaskerActionExecutor<GoogleDriveUploadInput>>(ActionSpec(
    321, R.string.an_google_drive_upload_file, 51, 4, "google_drive_upload_file",
    5, R.string.pl_output_variables, "", 1, 0,
    1, R.string.pl_google_drive_account, "t:1", 0, 0,
    1, R.string.pl_data_or_file, "t:3", 0, 1,
    1, R.string.pl_remote_file_name, "t:1:?", 0, 1,
    1, R.string.pl_remote_folder, "t:1:?", 0, 1,
    1, R.string.pl_content_description, "t:1:?", 0, 1,
    3, R.string.pl_overwrite_if_exists, "", 0, 0,
    3, R.string.pl_publicly_share_file, "", 0, 0,
    1, R.string.pl_mime_type, "t:1:?", 0, 1
)) {
    override fun getHelpId() = "5149"

    override fun createExecuteHelper(
        service: ExecuteService,
        action: TaskerAction,
        taskVars: Bundle
    ) = createRunner(service, action, taskVars)

    /**
     * createExecuteHelper delegates here, so both paths build the same runner bound to this
     * action.
     */
    fun createRunner(
        service: ExecuteService,
        action: TaskerAction,
        taskVars: Bundle
    ) = GoogleDriveUploadRunner(service, action, taskVars, this)

    /**
     * An anonymous subclass with no overrides, so editing uses ActionEditHelper's default
     * behaviour.
     */
    override fun createEdit(actionEdit: ActionEdit): ActionEditHelper<GoogleDriveUploadInput> = object : ActionEditHelper<GoogleDriveUploadInput>(actionEdit, this) {}
    override fun createInput() = GoogleDriveUploadInput()
    /**
     * The base outputs are added first. Then the upload metadata type is added, as an array when
     * input.isMultiple() is true and as a single object otherwise.
     */
    override fun addOutputs(
        context: Context,
        input: GoogleDriveUploadInput,
        outputs: VariableOutputList
    ) {
        super.addOutputs(context, input, outputs)
        val isMultiple = input.isMultiple()
        outputs.add(context, if (isMultiple) Array<DriveMetadataV3Upload>::class.java else DriveMetadataV3Upload::class.java)
    }
}
