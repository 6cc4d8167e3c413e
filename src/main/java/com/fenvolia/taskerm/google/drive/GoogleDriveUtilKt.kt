/*
 * Supplies Google Drive helpers: a retry policy and a result wrapper for Singles, progress
 * notifications, and search query strings for the Drive API. Each public function hands its work
 * to a private builder. The result wrapper shows an error notification whether the Single succeeds
 * or fails. All notifications use the channel id from buildChannelId, which getChannelId also
 * returns.
 */
package com.fenvolia.taskerm.google.drive

import android.content.Context
import com.fenvolia.taskerm.google.drive.io.ErrorPayloadGoogleDrive
import com.fenvolia.taskerm.net.ErrorWrapperException
import com.fenvolia.taskerm.notification.NotificationChannelInfo
import com.fenvolia.taskerm.notification.NotificationDrawableIcon
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.retrofit.ErrorGoogleAPI
import com.fenvolia.taskerm.retrofit.HandledApiException
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.TransferProgress
import io.reactivex.Single
import net.ixletro.android.taskerm.R

fun <TResult> Single<TResult>.retryWithPredicate() = applyRetryPolicy()

fun <TResult> Single<TResult>.notifyResult(
    context: Context,
    title: String?
) = toNotifyingResult(context, title)

fun Context.showErrorNotification(title: String?) = buildErrorNotification(this, title)

fun Context.createTransferNotification(
    text: String?,
    isUpload: Boolean,
    tag: String?,
    transferProgress: TransferProgress
) = buildTransferNotification(this, text, isUpload, tag, transferProgress)

fun fileQuery(fileName: String, parentFolder: String?, asFolder: Boolean, trashed: Boolean) =
    buildFileQuery(fileName, parentFolder, asFolder, trashed)

fun folderQuery(folderId: String, filter: MimeTypeFilter) = buildFolderQuery(folderId, filter)

/**
 * Resubscribes after a failure while RetryPredicate returns true. It allows attempt 1 and refuses
 * attempt 2, so a failing Single runs at most twice.
 */
private fun <TResult> Single<TResult>.applyRetryPolicy() = this.retry(RetryPredicate())

/**
 * The returned Single does not end with onError. A value becomes TaskResult(true, value), and an
 * error becomes TaskResult(false, null, payload), so callers check the flag instead.
 */
private fun <TResult> Single<TResult>.toNotifyingResult(context: Context, title: String? = null) =
    with(context) {
        this@toNotifyingResult.map {
            showErrorNotification(title)
            TaskResult<TResult, ErrorPayloadGoogleDrive>(true, it)
        }.onErrorResumeNext {
            showErrorNotification(title)
            // The payload depends on the error type. An ErrorWrapperException's own error is cast
            // and reused, and a HandledApiException keeps its code and customMessage. Any other
            // throwable gets code -1 with its message.
            Single.just(
                if (it is ErrorWrapperException)
                    TaskResult<TResult, ErrorPayloadGoogleDrive>(
                        false,
                        null,
                        it.error as ErrorPayloadGoogleDrive
                    )
                else if (it is HandledApiException)
                    TaskResult<TResult, ErrorPayloadGoogleDrive>(
                        false,
                        null,
                        ErrorPayloadGoogleDrive(
                            ErrorGoogleAPI.Error(
                                null,
                                it.code,
                                it.customMessage
                            )
                        )
                    )
                else TaskResult<TResult, ErrorPayloadGoogleDrive>(
                    false,
                    null,
                    ErrorPayloadGoogleDrive(
                        ErrorGoogleAPI.Error(
                            null,
                            -1,
                            it.message
                        )
                    )
                )
            )
        }
    }


private fun buildErrorNotification(context: Context, title: String?): Unit? {
    // With a null title nothing is built and null is returned.
    title ?: return null
    return buildTransferNotification(
        context,
        "Error",
        false,
        title,
        TransferProgress(100, 100)
    ).cancel()
}

private fun buildTransferNotification(
    context: Context,
    text: String?,
    isUpload: Boolean,
    tag: String?,
    transferProgress: TransferProgress
): NotificationInfo2 {
    // progress and total are converted with toInt. maxProgress stays null when the transfer total
    // is null.
    return NotificationInfo2(
        context,
        title = "Tasker Google Drive",
        text = text,
        statusBarIcon = NotificationDrawableIcon(if (isUpload) R.drawable.hd_av_upload else R.drawable.hd_av_download),
        idString = tag,
        priority = -2,
        progress = transferProgress.progress.toInt(),
        maxProgress = transferProgress.total?.toInt(),
        channelInfo = NotificationChannelInfo(
            buildChannelId(),
            "Google Drive",
            "Notifications that show download and upload progress from and to Google Drive",
            1
        )
    )
}

private fun buildFileQuery(
    fileName: String,
    parentFolder: String?,
    asFolder: Boolean,
    trashed: Boolean
): String {
    // Backslashes are escaped before quotes, so the backslash added in front of a quote is not
    // doubled. For example, O'Brien becomes name = 'O\'Brien'.
    var query = "trashed = $trashed and name = '${fileName.replace("\\", "\\\\").replace("'", "\\'")}'"
    if (asFolder) query =

        "$query and mimeType = 'application/vnd.google-apps.folder'"
    // Trashed searches get no parent clause. Otherwise a null parentFolder searches in root.
    if (!trashed) query = "$query and '${parentFolder ?: "root"}' in parents"
    return query
}

private fun buildFolderQuery(folderId: String, filter: MimeTypeFilter): String {
    // The filter only decides the mimeType clause that is appended. AnyMimeTypeFilter adds
    // nothing.
    return "trashed = false and '$folderId' in parents" + when (filter) {
        is AnyMimeTypeFilter -> ""
        is FolderFilter -> " and mimeType = 'application/vnd.google-apps.folder'"
        is NotFolderFilter -> " and mimeType != 'application/vnd.google-apps.folder'"
    }
}

/**
 * Returns the same id used for the channel in buildTransferNotification.
 */
fun getChannelId() = buildChannelId()

private fun buildChannelId() = "GoogleDrive"
