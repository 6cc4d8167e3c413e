/*
 * Uploads a local file, every file under a local folder, a URL's content or literal text to Google
 * Drive, and can make the uploads public afterwards. runAction resolves the input to a local path
 * and builds one UploadRequest per file. It sends all of them through a single uploadMultiple call
 * and stops at the first failed upload. Sharing runs only after every upload has succeeded. The
 * outputs hold both the first upload's metadata and an array of all of them.
 */
package com.fenvolia.taskerm.action.googledrive

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.google.drive.DriveService
import com.fenvolia.taskerm.google.drive.FileId
import com.fenvolia.taskerm.google.drive.FolderArgs
import com.fenvolia.taskerm.google.drive.RootParent
import com.fenvolia.taskerm.google.drive.Spaces
import com.fenvolia.taskerm.google.drive.ArgsParent
import com.fenvolia.taskerm.google.drive.UploadRequest
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3Upload
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.output.OutputWriter
import com.fenvolia.taskerm.net.FileUpload
import com.fenvolia.taskerm.net.StringContentUpload
import com.fenvolia.taskerm.net.UrlUpload
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.errorResult
import com.fenvolia.taskerm.util.listFilesRecursive
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

class GoogleDriveUploadRunner(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<GoogleDriveUploadInput, *, *>
) : TaskerActionExecutor<GoogleDriveUploadInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: GoogleDriveUploadInput): SimpleResult {
        val account = input.account ?: return SimpleResultError("No account selected")
        val driveService = DriveService(service, account)
        val dataOrFile = input.dataOrFile ?: return SimpleResultError("No data to upload")
        val inputFile = (service.getSDPath(
            dataOrFile,
            action.getPathOption(),
            false,
            true,
            true
        )) ?: return SimpleResultError("Invalid file or folder")

        // A folder expands to every file found recursively; anything else is a one-item list.
        val inputIsFolder = inputFile.isDirectory
        val filesToUpload =
            if (inputIsFolder) inputFile.listFilesRecursive() else listOf(inputFile)

        val requests = mutableListOf<UploadRequest>()

        for (fileToUpload in filesToUpload) {

            // For folder uploads, takeIf yields null, so the user's file name is ignored and each
            // file keeps its own name.
            val fileName = input.fileName.takeIf { !inputIsFolder } ?: fileToUpload.name

            // An existing local file is uploaded as a file. Otherwise, text starting with "http"
            // is fetched as a URL, and any other text is uploaded as content.
            val source = when {
                fileToUpload.exists() -> FileUpload(fileToUpload)
                dataOrFile.startsWith("http") -> UrlUpload(service, dataOrFile, null)
                else -> StringContentUpload(dataOrFile, null)
            }

            // Without a remote folder, files go to the root. A trailing slash is stripped, so
            // "Backup/" becomes "Backup".
            val parent = input.folder?.let {
                var folderWithSlash = it
                if (folderWithSlash.endsWith("/")) {
                    folderWithSlash = folderWithSlash.substring(0, folderWithSlash.length - 1)
                }
                // For example, an input folder /sdcard/pics holding /sdcard/pics/trip/a.jpg gives
                // a parent of /sdcard/pics/trip, whose suffix "/trip" yields "Backup/trip". Files
                // directly in the input folder add nothing.
                if (inputIsFolder) {
                    // keep the local sub-folder structure under the remote folder
                    val parentFile = fileToUpload.parent
                    val firstFile = inputFile.absolutePath
                    folderWithSlash += parentFile.removePrefix(firstFile)
                }
                val queryArgs = FolderArgs(folderWithSlash, Spaces.Normal, true)
                ArgsParent(queryArgs, Spaces.Normal)
            } ?: RootParent()


            // Overwrite defaults to false, and the content name falls back to the file name.
            val overwriteIfExists = input.overwriteIfExists ?: false
            val contentName = input.contentName ?: fileName
            val mimeType = input.mimeType
            val apiRequest = UploadRequest(
                source,
                fileName,
                parent,
                overwriteIfExists,
                contentName,
                false,
                mimeType
            )
            requests.add(apiRequest)
        }

        // All requests go out in one call, and blockingGet waits for every result.
        val resultsObservable = driveService.uploadMultiple(requests.toTypedArray())
        val uploadResults = resultsObservable.blockingGet()

        // The first failed upload becomes the action's result, and nothing is shared.
        val uploadFail = uploadResults.firstOrNull { !it.success }
        if (uploadFail != null) return uploadFail

        if (input.publiclyShareFile == true) {
            val shareRequest = uploadResults.map {
                // This return leaves runAction itself, because map is inline, so a missing id ends
                // the action with an error.
                val fileId = it.result?.id ?: return errorResult("No file id to share")
                FileId(fileId)
            }.toTypedArray()

            val shareResults =
                driveService.makePublicMultiple(shareRequest).blockingGet()
            // A sharing failure is returned as the result even though the files are already
            // uploaded.
            val error = shareResults.firstOrNull { !it.success }
            if (error != null) return error
        }

        // The first upload's metadata, null when there are no results, is written, followed by the
        // array of all upload metadata.
        val variables = OutputWriter()
        variables.write(service, uploadResults.firstOrNull()?.result)
        val uploadMetadatas: Array<DriveMetadataV3Upload?> = uploadResults.map { it.result }.toTypedArray()
        variables.write(service, uploadMetadatas)
        return TaskResult(
            true, variables, null
        )
    }

    override val shouldClearStale get() = true
}
