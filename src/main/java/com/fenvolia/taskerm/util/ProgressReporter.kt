package com.fenvolia.taskerm.util

/**
 * Passes progress on to onProgress at most once per intervalMillis; the first report, messages
 * and the finished state always go through.
 */
open class ProgressReporter(
    private val intervalMillis: Long,
    private val onProgress: (TransferProgress) -> Unit
) {
    private var lastReportTime = 0L

    @Synchronized
    fun report(progress: TransferProgress) {
        val now = System.currentTimeMillis()
        if (lastReportTime != 0L && now - lastReportTime < intervalMillis && progress.message == null && !progress.finished) return
        lastReportTime = now
        onProgress(progress)
    }

    /** A listener for one transfer of the given size that reports through this reporter's callback. */
    fun createProgressListener(total: Long?) = ProgressListener(intervalMillis, total, onProgress)
}
