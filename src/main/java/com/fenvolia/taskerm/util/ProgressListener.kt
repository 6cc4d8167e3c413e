package com.fenvolia.taskerm.util

/**
 * Follows the bytes of one transfer: set the total once it is known and the bytes done as they
 * grow; each change is reported through a ProgressReporter.
 */
class ProgressListener(
    intervalMillis: Long,
    total: Long?,
    onProgress: (TransferProgress) -> Unit
) : ProgressReporter(intervalMillis, onProgress) {
    var total: Long? = total
        set(value) {
            field = value
            report(TransferProgress(value, progress))
        }

    var progress: Long = 0L
        set(value) {
            field = value
            report(TransferProgress(total, value))
        }

    fun addProgress(bytes: Long) {
        progress += bytes
    }
}
