/*
 * Wraps Drive calls for one account into Rx Singles that upload, download, list, share, make
 * public and trash files. Most public methods run their work in fromCallableInBackground and block
 * on the client's inner Singles inside that background callable. Many then pass the outcome
 * through retryWithPredicate and notifyResult to get a TaskResult. Paths and named lookups become
 * metadata through resolveQueryInfo and findFolderByPath, which walk folders one segment at a time
 * through findOrCreate, and the hits are kept in a per-instance query cache. Each transfer gets a
 * random id that ties its progress notifications to its result notification.
 */
package com.fenvolia.taskerm.google.drive

import android.content.Context
import android.util.Log
import com.fenvolia.taskerm.file.Directory
import com.fenvolia.taskerm.google.drive.io.DriveCreationOptions
import com.fenvolia.taskerm.google.drive.io.DriveCreationOptionsFolder
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3
import com.fenvolia.taskerm.google.drive.io.DriveMetadataV3Upload
import com.fenvolia.taskerm.google.drive.io.DriveMetadatasV3
import com.fenvolia.taskerm.google.drive.io.DrivePermissionsV3Create
import com.fenvolia.taskerm.google.drive.io.DrivePermissionsV3CreateResponse
import com.fenvolia.taskerm.google.drive.io.DrivePermissionsV3MakePublic
import com.fenvolia.taskerm.google.drive.io.DrivePermissionsV3ShareFile
import com.fenvolia.taskerm.google.drive.io.ErrorPayloadGoogleDrive
import com.fenvolia.taskerm.google.drive.io.MIME_TYPE_GOOGLE_DRIVE_FOLDER
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.rx.runInBackground
import com.fenvolia.taskerm.util.ProgressListener
import com.fenvolia.taskerm.util.ProgressReporter
import com.fenvolia.taskerm.util.StringUtils
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.TransferProgress
import io.reactivex.Single
import net.ixletro.android.taskerm.TaskerLog
import java.io.File
import java.util.UUID

/**
 * Every call made through this instance uses the account given here, both through the lazily built
 * client and through the DriveApi.HELPER transfer calls.
 */
class DriveService(val context: Context, val account: String) {

    /**
     * Resolves one name below one parent. It reads the cache first and only lists on a miss, then
     * takes the first listed match. When nothing matches and createIfMissing is set, it creates an
     * entry instead. Whatever it finds or creates is cached as a one-element result under the same
     * query, and it throws NoResultsException when the result is still null.
     */
    private fun findOrCreate(
        name: String,
        parentId: String?,
        isFolder: Boolean,
        spaces: Spaces,
        createIfMissing: Boolean,
        recursive: Boolean
    ): DriveMetadataV3 {
        // The cache key is the query built from name, parent, folder flag and recursive flag. A
        // repeat lookup with all four equal reuses the stored metadata without a network call.
        val query = fileQuery(name, parentId, isFolder, recursive)
        val cachedResults = queryCache[query] as DriveMetadatasV3?
        val metadata = (cachedResults
            ?: client.list(query, spaces.spacesName, 1000).blockingGet())?.files?.getOrNull(0)
            ?: if (createIfMissing) client.createFile(
                DriveCreationOptionsFolder(
                    name,
                    parentId
                )
            ).blockingGet() else null
        return metadata?.also {
            queryCache[query] = DriveMetadatasV3(arrayOf(it))
        } ?: throw NoResultsException("$name not found")
    }

    /**
     * A null folder id lists the root. At most 1000 entries are requested in a single list call.
     */
    private fun queryFiles(folderId: String?, listType: ListType, spaces: Spaces): DriveMetadatasV3 {
        val query = folderQuery(folderId ?: "root", listType)
        return client.list(query, spaces.spacesName, 1000).blockingGet()
    }


    /**
     * Built on first access from the context and account, then reused for every later call.
     */
    val client by lazy {
        DriveApi.HELPER.createDriveApi(context, account)
    }
    private val queryCache by lazy {
        QueryCache()
    }
    /**
     * The same 1000 ms value is passed to ProgressReporter for uploads and ProgressListener for
     * downloads.
     */
    private val retryDelayMillis get() = 1000L
    private val serviceName = "DriveService"

    /**
     * Turns any QueryInfo into a single metadata object and blocks the calling thread until it has
     * one. Only the NameInFolder case can create a missing entry. The other cases pass
     * createIfMissing as false, so a miss ends in NoResultsException.
     */
    private fun resolveQueryInfo(queryInfo: QueryInfo): DriveMetadataV3 {
        return when (queryInfo) {
            is FileIdQuery -> client.get(queryInfo.id).blockingGet()
            is NamedFolderQuery -> {
                // The folder given by argsFolder is resolved first, and its id becomes the parent
                // for the name lookup.
                val folderFrom =
                    findFolderByPath(queryInfo.argsFolder).blockingGet()
                findOrCreate(
                    queryInfo.name,
                    folderFrom.id,
                    false,
                    queryInfo.argsFolder.spaces,
                    false,
                    queryInfo.recursive
                )
            }
            is NameParentQuery -> findOrCreate(
                queryInfo.name,
                queryInfo.parent,
                false,
                queryInfo.spaces,
                false,
                queryInfo.recursive
            )
            is NameInFolder -> {
                // Here createIfMissing comes from the folder args, so that flag applies both to
                // the path walk and to this final lookup.
                val parent = findFolderByPath(queryInfo.folderArgs).blockingGet()
                findOrCreate(
                    queryInfo.name,
                    parent.id,
                    true,
                    queryInfo.folderArgs.spaces,
                    queryInfo.folderArgs.isCreateIfMissing,
                    queryInfo.recursive
                )
            }
            is PathQuery -> {
                // The last segment is the name and the rest is the parent path. For example,
                // "a/b/c.txt" looks up "c.txt" inside folder "a/b", while a bare "c.txt" gives an
                // empty parent, which becomes null and resolves to the root.
                val splitPath = queryInfo.path.split("/")
                val parentPathList = splitPath.subList(0, splitPath.count() - 1).joinToString("/")
                val parentPath = if (parentPathList.isEmpty()) null else parentPathList
                val parentFolder =
                    findFolderByPath(FolderArgs(parentPath, queryInfo.spaces, false, false))
                        .blockingGet()
                findOrCreate(splitPath.last(), parentFolder.id, false, queryInfo.spaces, false, queryInfo.recursive)
            }
        }
    }

    /**
     * Builds a status line and logs it to TaskerLog and to Logcat. It then updates the transfer
     * notification for this id, all on a background thread so the transfer is not held up.
     */
    private fun reportProgressInternal(
        progress: TransferProgress,
        id: String,
        name: String,
        isUpload: Boolean
    ) {
        runInBackground {
            // A message set on the progress replaces the computed size text.
            val text = progress.message ?: run {
                val action = "${if (isUpload) "Uploading" else "Downloading"} $name..."
                val factor = 1024L
                val maxKbBeforeScaled = factor * 10
                val unit = "kB"
                val scaleFactor = 1
                val scaleUnit = "MB"
                var currentSizeAdjusted = progress.currentSize / factor
                // Stays null when the total size is unknown. In that case the text shows only the
                // current size, such as "(300 kB)".
                var requestSizeAdjusted = progress.totalSize?.div(factor)
                var sizeString = "$unit"
                // Units switch to MB only when the known total is above 10240 kB. For example, a
                // total of 20,971,520 bytes is 20480 kB, so it becomes 20 MB, and a current
                // 5,242,880 bytes becomes 5 MB, giving "(5 MB/20 MB)".
                if (requestSizeAdjusted != null && requestSizeAdjusted > maxKbBeforeScaled) {
                    currentSizeAdjusted /= (factor * scaleFactor)
                    requestSizeAdjusted = requestSizeAdjusted.div(factor * scaleFactor)
                    sizeString = scaleUnit
                }
                "$action ($currentSizeAdjusted $sizeString${requestSizeAdjusted?.let { "/$it $sizeString" } ?: ""})"
            }
            TaskerLog.log(serviceName, text)
            Log.v(serviceName, text)
            context.createTransferNotification(
                text,
                isUpload,
                id,
                progress
            ).apply {
                // On the final progress, the notification is cancelled after a one-second pause;
                // otherwise the thread blocks until it is shown.
                if (progress.finished) {
                    Thread.sleep(1000)
                    cancel()
                } else {
                    show().blockingGet()
                }
            }
        }
    }

    /**
     * A null name yields a synthetic root entry with id "root" and makes no network call. Empty
     * segments are dropped, so "/a//b" walks "a" then "b", starting from a null parent. A path
     * made only of slashes folds to null and throws.
     */
    private fun findFolderByPath(folderArgs: FolderArgs): Single<DriveMetadataV3> {
        return fromCallableInBackground {
            // Each path segment is looked up below the folder found for the previous one
            folderArgs.name?.let { path ->
                path.split("/").filter { it != "" }.fold<String, DriveMetadataV3?>(null) { acc, name ->
                    findOrCreate(
                        name,
                        acc?.id,
                        true,
                        folderArgs.spaces,
                        folderArgs.isCreateIfMissing,
                        folderArgs.isRecursive
                    )
                } ?: throw RuntimeException("Folder ${folderArgs.name} not found")
            } ?: DriveMetadataV3("root", "Root folder", MIME_TYPE_GOOGLE_DRIVE_FOLDER)
        }
    }

    /**
     * Single.concat subscribes to the uploads one after another. Results come back in input order,
     * and one upload's failure does not stop the rest.
     */
    fun uploadMultiple(multiple: Array<UploadRequest>): Single<List<TaskResult<DriveMetadataV3Upload, ErrorPayloadGoogleDrive>>> {
        val singles = multiple.map { upload(it) }
        return Single.concat(singles).toList()
    }

    /**
     * Returns the first element of the list. That is the file's upload result, or the single
     * failure entry when sharing failed.
     */
    fun uploadAndShare(
        argsUpload: UploadRequest,
        emailAddress: String
    ): Single<TaskResult<DriveMetadataV3Upload, ErrorPayloadGoogleDrive>> =
        uploadAndShareMultiple(arrayOf(argsUpload), emailAddress).map { it.first() }

    @JvmName("uploadAndShareEach")
    fun uploadAndShareMultiple(vararg multiple: UploadRequest, shareWithEmail: String) =
        uploadAndShareMultiple(arrayOf(*multiple), shareWithEmail)

    /**
     * If any upload failed, the upload results are returned as they are and nothing is shared.
     * Otherwise every uploaded id is shared with the email address. A failed share replaces the
     * whole list with one failed result that has no metadata.
     */
    fun uploadAndShareMultiple(
        multiple: Array<UploadRequest>,
        emailAddress: String
    ): Single<List<TaskResult<DriveMetadataV3Upload, ErrorPayloadGoogleDrive>>> =
        fromCallableInBackground {
            val uploads = uploadMultiple(multiple).blockingGet()
            if (uploads.any { !it.success }) uploads else {
                uploads.map { it.result?.id?.let { FilePermission(it, emailAddress) } }
                    .filterNotNull()
                    .toTypedArray().let { shareMultiple(it) }
                    .blockingGet().let { shares ->
                        if (shares.any { !it.success })
                            listOf(
                                TaskResult<DriveMetadataV3Upload, ErrorPayloadGoogleDrive>(
                                    false,
                                    null,
                                    ErrorPayloadGoogleDrive("Couldn't share after upload")
                                )
                            )
                        else uploads
                    }
            }
        }

    fun upload(
        args: UploadRequest
    ): Single<TaskResult<DriveMetadataV3Upload, ErrorPayloadGoogleDrive>> {
        // Created outside the callable, so progress and the final notifyResult refer to the same
        // notification id.
        val id = UUID.randomUUID().toString()
        return fromCallableInBackground {
            val reporter = ProgressReporter(retryDelayMillis) {
                reportProgressInternal(
                    it,
                    id,
                    args.contentName,
                    true
                )
            }
            reporter.report(
                TransferProgress(
                    null,
                    0,
                    message = "Checking file for upload..."
                )
            )
            // A NamedParent's name is used directly as the parent folder id, while ArgsParent is
            // resolved by walking its path.
            val parentFolderId = when (val parent = args.parent) {
                is NamedParent -> parent.name
                is ArgsParent -> findFolderByPath(parent.args).blockingGet().id
            }
            // Only when isCreateParents is set does it look for an existing file with this name
            // under the parent. A NoResultsException then means a fresh upload.
            val existingFileId = if (args.isCreateParents) {
                try {
                    val existingFile = resolveQueryInfo(NameParentQuery(args.fileName, parentFolderId, args.parent.spaces, false))
                    // The same content is already there, so nothing is uploaded
                    if (existingFile.md5Checksum == args.content.md5Checksum.blockingGet()) {
                        // Returns early without any transfer. The result is flagged false here,
                        // unlike the true used after a real upload or update.
                        return@fromCallableInBackground DriveMetadataV3Upload(
                            existingFile,
                            false
                        )
                    }
                    existingFile.id
                } catch (e: NoResultsException) {
                    null
                }
            } else null
            // The options carry the file name, the parent id and the content name. The mime type
            // is changed only by the two conditions below.
            DriveCreationOptions(args.fileName, parentFolderId, args.contentName).apply {
                if (args.isReplaceExisting) {
                    mimeType = "application/vnd.google-apps.document"
                }
                args.description?.let {
                    StringUtils.mimeTypeOf(it)?.let { mimeType = it }
                }
            }.let {
                // With no existing id the content is created by a multipart upload; otherwise the
                // found file's id is updated in place. Both paths report progress through the same
                // reporter.
                if (existingFileId == null) DriveApi.HELPER.uploadMultipart(
                    context,
                    account,
                    args.content,
                    it,
                    reporter
                ).blockingGet() else DriveApi.HELPER.updateMultipart(
                    context,
                    account,
                    existingFileId,
                    args.content,
                    it,
                    reporter
                ).blockingGet().v3
            }.let { DriveMetadataV3Upload(it, true) }
        }.retryWithPredicate().notifyResult(context, id)
    }

    /**
     * Each file is made public in turn through concat, and the results are collected in input
     * order.
     */
    fun makePublicMultiple(multiple: Array<FileId>): Single<List<TaskResult<DrivePermissionsV3CreateResponse, ErrorPayloadGoogleDrive>>> =
        multiple.map { makePublic(it) }.let { Single.concat(it).toList() }

    fun makePublic(args: FileId): Single<TaskResult<DrivePermissionsV3CreateResponse, ErrorPayloadGoogleDrive>> =
        createPermission(args.fileId, DrivePermissionsV3MakePublic())

    fun share(args: FilePermission): Single<TaskResult<DrivePermissionsV3CreateResponse, ErrorPayloadGoogleDrive>> =
        createPermission(args.fileId, DrivePermissionsV3ShareFile(args.emailAddress))

    fun shareMultiple(multiple: Array<FilePermission>): Single<List<TaskResult<DrivePermissionsV3CreateResponse, ErrorPayloadGoogleDrive>>> =
        multiple.map { share(it) }.let { Single.concat(it).toList() }

    /**
     * Shared by makePublic and share, which differ only in the permission body. The false flag is
     * passed to the client unchanged.
     */
    private fun createPermission(
        fileId: String,
        permission: DrivePermissionsV3Create
    ): Single<TaskResult<DrivePermissionsV3CreateResponse, ErrorPayloadGoogleDrive>> =
        fromCallableInBackground { client.createPermission(fileId, false, permission).blockingGet() }.retryWithPredicate().notifyResult(context, null)


    /**
     * Reports a checking state, then resolves the metadata. A lookup failure is returned as a
     * failed TaskResult with the lookup's error. Otherwise the file size is given to the progress
     * listener as the total, and the content is fetched into args.resultClass with args.result as
     * the target.
     */
    fun <T> download(args: DriveRequest<T>): Single<TaskResult<T, ErrorPayloadGoogleDrive>> {
        val id = UUID.randomUUID().toString()
        return fromCallableInBackground {
            reportProgressInternal(
                TransferProgress(null, 0, message = "Checking file info for download..."),
                id,
                args.contentName,
                false
            )
            getMetadata(args.queryInfo).blockingGet().let {
                when (it.success) {
                    false -> TaskResult<T, ErrorPayloadGoogleDrive>(false, null, it.error)
                    else -> {
                        val fileInfo = it.result
                        val progressListener = ProgressListener(retryDelayMillis, fileInfo?.size) { progress ->
                            reportProgressInternal(
                                progress,
                                id,
                                args.contentName,
                                false
                            )
                        }
                        // A successful lookup without an id is turned into an exception inside the
                        // callable.
                        val fileId = fileInfo?.id
                            ?: throw RuntimeException("No file Id from file info for download")
                        DriveApi.HELPER.download(
                            context,
                            account,
                            args.resultClass,
                            fileId,
                            progressListener,
                            args.result
                        ).retryWithPredicate().notifyResult(context, id).blockingGet()
                    }
                }
            }
        }
    }

    /**
     * Uses the query's string form as the content name shown in progress text.
     */
    fun getContent(queryInfo: QueryInfo) = download(DriveRequest(queryInfo, String::class.java, queryInfo.toString(), null))

    fun downloadToFile(queryInfo: QueryInfo, file: File) =
        download(DriveRequest(queryInfo, File::class.java, queryInfo.toString(), file))

    fun downloadFiles(
        directory: Directory,
        metadatasV3: Array<DriveMetadataV3>
    ): Single<TaskResult<List<File>, ErrorPayloadGoogleDrive>> {
        return downloadFiles(directory, DriveMetadatasV3(metadatasV3))
    }

    /**
     * Each metadata name is mapped to a file inside the directory before any download starts, and
     * the files are downloaded one at a time in order. The first failed download throws its
     * message, and null file metadata throws as well. On success the list of target files is
     * returned in the same order.
     */
    fun downloadFiles(
        directory: Directory,
        metadatasV3: DriveMetadatasV3
    ): Single<TaskResult<List<File>, ErrorPayloadGoogleDrive>> =
        fromCallableInBackground<List<File>> {
            val files = mutableListOf<File>()
            if (!directory.isDirectory) throw RuntimeException("Provided file is not directory")
            metadatasV3.files?.map {
                // A missing name becomes an empty string, which maps to the directory path itself
                // and passes the containment check below.
                fileInDirectory(directory.file, it.name ?: "").also { file -> files.add(file) } to it
            }?.map { (file, metadata) ->
                downloadToFile(FileIdQuery(metadata.id, false), file)
            }?.let {
                Single.concat(it).toList().blockingGet().let {
                    it.firstOrNull { !it.success }?.let {
                        throw RuntimeException(it.error?.errorMessage ?: "Unknown Error")
                    } ?: files
                }
            }
                ?: throw RuntimeException("No metadata to download into directory")
        }.notifyResult(context, null)

    /**
     * Canonical paths resolve ".." segments and links before the comparison, so "../x" inside
     * /data/d becomes /data/x and is rejected. The separator is appended so a sibling such as
     * /data/dd does not pass as inside /data/d.
     */
    private fun fileInDirectory(directory: File, name: String): File {
        val file = File(directory, name)
        val basePath = directory.canonicalPath
        val filePath = file.canonicalPath
        if (filePath != basePath && !filePath.startsWith(basePath + File.separator)) {
            throw RuntimeException("File name $name points outside of the target directory")
        }
        return file
    }

    /**
     * Picks the listing by the kind of find. A SearchQuery sends its raw query string. An
     * ArgsFolderQuery resolves the folder path first, and a FolderIdQuery lists that folder id
     * directly. Any other kind throws.
     */
    fun findFiles(args: ListRequest): Single<TaskResult<DriveMetadatasV3, ErrorPayloadGoogleDrive>> =
        fromCallableInBackground {
            when (val find = args.listFind) {
                is SearchQuery -> {
                    client.list(
                        find.query,
                        find.spaces.spacesName,
                        1000
                    ).blockingGet()
                }
                is ArgsFolderQuery -> queryFiles(
                    findFolderByPath(find.argsFolder).blockingGet().id,
                    args.listType,
                    find.spaces
                )
                is FolderIdQuery -> {
                    return@fromCallableInBackground queryFiles(find.folderId, args.listType, find.spaces)
                }
                else -> throw RuntimeException("Unsupported find type")
            }
        }.retryWithPredicate().notifyResult(context, null)

    /**
     * No retry is applied here, unlike most other operations; failures go straight to
     * notifyResult.
     */
    fun getMetadata(queryInfo: QueryInfo): Single<TaskResult<DriveMetadataV3, ErrorPayloadGoogleDrive>> =
        fromCallableInBackground { resolveQueryInfo(queryInfo) }.notifyResult(context, null)

    /**
     * Resolves the target and then updates it with the given trashed flag, so passing false moves
     * it back out of the trash. The file must have a name, because the update options are built
     * with it.
     */
    fun trash(queryInfo: QueryInfo, trashed: Boolean): Single<TaskResult<DriveMetadataV3, ErrorPayloadGoogleDrive>> =
        fromCallableInBackground {
            resolveQueryInfo(queryInfo).let {
                val name = it.name ?: throw RuntimeException("File to trash has no namme")
                client.update(
                    it.id,
                    DriveCreationOptions(
                        name,
                        trashed = trashed
                    )
                ).blockingGet()
            }
        }.retryWithPredicate().notifyResult(context, null)
}
