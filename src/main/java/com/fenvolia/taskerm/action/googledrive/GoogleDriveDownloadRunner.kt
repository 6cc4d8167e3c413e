/*
 * Downloads Google Drive content to a local path, either from a comma-separated list of file ids
 * or from a remote folder with an optional file name inside it. runAction checks the required
 * inputs and picks one of two download routes. On success it turns the downloaded File list into
 * absolute path strings for the output. The remote-path route first resolves the remote item's
 * metadata. It then either passes the item's id to the file-id route or lists the folder's
 * children and downloads them into a local directory. Every Drive call is awaited with
 * blockingGet, so the action runs synchronously, and several failures are thrown as
 * RuntimeException rather than returned as error results.
 */
package com.fenvolia.taskerm.action.googledrive

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.file.Directory
import com.fenvolia.taskerm.google.drive.DriveService
import com.fenvolia.taskerm.google.drive.FileIdQuery
import com.fenvolia.taskerm.google.drive.FolderArgs
import com.fenvolia.taskerm.google.drive.FolderIdQuery
import com.fenvolia.taskerm.google.drive.ListRequest
import com.fenvolia.taskerm.google.drive.NamedFolderQuery
import com.fenvolia.taskerm.google.drive.NotFolderFilter
import com.fenvolia.taskerm.google.drive.PathQuery
import com.fenvolia.taskerm.google.drive.Spaces
import com.fenvolia.taskerm.google.drive.io.ErrorPayloadGoogleDrive
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.storage.getLocalFileHelper
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.errorResult
import com.fenvolia.taskerm.util.getFile
import io.reactivex.Single
import java.io.File
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

class GoogleDriveDownloadRunner(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<GoogleDriveDownloadInput, *, *>
) : TaskerActionExecutor<GoogleDriveDownloadInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: GoogleDriveDownloadInput): SimpleResult {
        // Account, download type and local path are required; if any is null the action ends with
        // an error result.
        val account = input.account ?: return errorResult("No account selected")
        val driveService = DriveService(service, account)
        val downloadType = input.downloadType ?: return errorResult("No download type selected")
        val downloadLocalPath =
            input.localPath ?: return errorResult("No local path specified")
        // The when is an expression, so it must cover every DownloadType value and always yields a
        // result.
        val downloadResult = when (downloadType) {
            DownloadType.FileId -> {
                val fileIds = input.fileId ?: return errorResult("No file ids specified")
                downloadByFileId(driveService, fileIds, downloadLocalPath)
            }
            DownloadType.RemotePath -> {
                // Both values may be null here; downloadByRemotePath chooses the query from them
                // and throws when neither is set.
                val remoteFolder = input.remoteFolder
                val remoteFileName = input.remoteFileName
                downloadByRemotePath(
                    driveService,
                    remoteFolder,
                    remoteFileName,
                    downloadLocalPath
                )
            }
        }
        // A null result list becomes an empty path array; a failed result is returned as is,
        // carrying the Drive error payload.
        if (downloadResult.success) {
            val paths = downloadResult.result?.map { it.absolutePath }?.toTypedArray() ?: arrayOf()
            val output = GoogleDriveDownloadOutput(paths)
            return TaskResult(true, output, null)
        }
        return downloadResult
    }

    /**
     * The ids are split on commas with no trimming, so "a, b" yields the id " b". A missing local
     * path throws instead of returning an error. When the local path is a directory, each download
     * goes inside it, named after the Drive file's name or, if that is null, its id. Otherwise
     * every id targets the same local file.
     */
    private fun downloadByFileId(driveService: DriveService, fileIds: String, downloadLocalPath: String): TaskResult<List<File>, ErrorPayloadGoogleDrive> {
        val split = fileIds.split(",")
        val files = mutableListOf<File>()
        val localFile: File = getFile(downloadLocalPath) ?: throw RuntimeException("Invalid paths")
        val file = service.getLocalFileHelper(localFile)
        val observables = mutableListOf<Single<TaskResult<File, ErrorPayloadGoogleDrive>>>().apply {
            for (fileId in split) {
                var targetFile = localFile
                if (file.isDirectory) {
                    // A failed metadata lookup returns straight out of downloadByFileId, because
                    // apply is inline. No queued download has been subscribed yet at this point.
                    val metadata = driveService.getMetadata(FileIdQuery(fileId, false)).blockingGet()
                    if (!metadata.success) return TaskResult(false, files, metadata.error)
                    // childInside rejects names that would resolve outside the local directory.
                    targetFile = localFile.let {
                        val resultFileName = metadata.result?.name
                        if (resultFileName == null) {
                            localFile.childInside(fileId)
                        } else {
                            localFile.childInside(resultFileName)
                        }
                    }
                }
                // files keeps the targets in id order and is the success result.
                files.add(targetFile)
                val item = driveService.downloadToFile(FileIdQuery(fileId, false), targetFile)
                add(item)
            }
        }
        // Single.concat subscribes the downloads one after another. A download that reports
        // failure inside its TaskResult does not stop the later ones.
        val results: List<TaskResult<File, ErrorPayloadGoogleDrive>> =
            Single.concat(observables).toList().blockingGet()

        // Only the first failure's error is reported, and the file list is dropped from a failed
        // result.
        val error: TaskResult<File, ErrorPayloadGoogleDrive>? =
            results.firstOrNull { !it.success }
        return if (error != null) TaskResult(false, null, error.error) else TaskResult(true, files, null)
    }

    private fun downloadByRemotePath(driveService: DriveService, remoteFolder: String?, remoteFileName: String?, downloadLocalPath: String): TaskResult<List<File>, ErrorPayloadGoogleDrive> {
        val downloadedFiles = mutableListOf<File>()
        val mode = Spaces.Normal
        // With no file name, remoteFolder is looked up as a folder path. With a name, that name is
        // looked up within remoteFolder, which may itself be null.
        val isFolder = remoteFileName == null
        val fileIdQuery =
            when {
                remoteFileName == null && remoteFolder != null -> {
                    PathQuery(remoteFolder, mode, false)
                }
                remoteFileName != null -> {
                    NamedFolderQuery(remoteFileName, FolderArgs(remoteFolder, mode, false), false)
                }
                else -> throw RuntimeException("Must specify at least a file or a folder")
            }
        val fileInfo =
            driveService.getMetadata(fileIdQuery).blockingGet()
        if (!fileInfo.success) return TaskResult(false, downloadedFiles, fileInfo.error)
        val metadata = fileInfo.result ?: throw RuntimeException("Can't get info for remote path")
        val remotePathIsFolder = metadata.isFolder
        // Only the folder case is checked. A named item that turns out to be a folder goes on to
        // the file-id route.
        if (isFolder && !remotePathIsFolder) {
            throw RuntimeException("Trying to download folder but remote path is not a folder")
        }
        val localFile = getFile(downloadLocalPath) ?: throw RuntimeException("Invalid local path")

        val localFileHelper = service.getLocalFileHelper(localFile, true)

        // The local directory is created only when a whole folder is being downloaded.
        if (!localFileHelper.exists() && isFolder)
            localFileHelper.create(service)

        // A single file reuses downloadByFileId with the resolved id, so local naming follows the
        // same directory rules.
        return if (!isFolder) {
            downloadByFileId(driveService, metadata.id, downloadLocalPath)
        } else {
            if (!localFileHelper.isDirectory) throw RuntimeException("Can't download remote folder into local file. Please specify a local folder instead")
            // This lists the remote folder's children by its id with NotFolderFilter; an error
            // returns the still-empty list.
            val metadata = driveService.findFiles(
                ListRequest(
                    NotFolderFilter(),
                    FolderIdQuery(metadata.id, mode)
                )
            ).blockingGet()
            if (!metadata.success) return TaskResult(false, downloadedFiles, metadata.error)
            val children = metadata.result?.files ?: throw RuntimeException("Can't get children for remote path")
            return driveService.downloadFiles(Directory(localFileHelper.file), children).blockingGet()
        }
    }

    /**
     * The child's canonical path must start with the base's canonical path plus a separator. For
     * example, base /sdcard/dl with name "../x" resolves to /sdcard/x and throws. The appended
     * separator also stops /sdcard/dl2/x from passing as inside /sdcard/dl.
     */
    private fun File.childInside(name: String): File {
        val child = File(this, name)
        val basePath = canonicalFile.path
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        if (!child.canonicalFile.path.startsWith(prefix)) throw RuntimeException("Invalid remote file name: $name")
        return child
    }

    override val shouldClearStale get() = true

}
