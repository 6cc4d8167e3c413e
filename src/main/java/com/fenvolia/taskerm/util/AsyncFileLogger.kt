package com.fenvolia.taskerm.util

import android.os.Process
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import net.ixletro.android.taskerm.TaskerLog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Singleton for asynchronous file logging with automatic batching and flushing.
 * Uses a background coroutine to process log requests from a channel.
 * Logs are formatted as: yyyy-MM-dd HH:mm:ss.SSS pid-tid[ level/tag:] message
 *
 * Usage:
 *   AsyncFileLogger.log("Something happened", "/path/to/file.log")
 *   AsyncFileLogger.log("Warning occurred", "/path/to/file.log", level = "WARN")
 *   AsyncFileLogger.log("MyApp: Debug info", "/path/to/file.log", level = "DEBUG")
 *   AsyncFileLogger.log("Important event", "/path/to/file.log", level = "W", tag = "MyApp")
 */
object AsyncFileLogger {
    private data class LogRequest(
        val message: String,
        val filePath: String,
        val level: String?,
        val tag: String?,
        val timeMillis: Long,
        val threadId: Int,
        val processId: Int
    )

    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private val logChannel = Channel<LogRequest>(Channel.UNLIMITED)
    /**
     * SimpleDateFormat is not thread-safe; it is only used from the single processLogs coroutine,
     * which formats lines one after another.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    init {
        scope.launch {
            processLogs()
        }
    }

    /**
     * Queues a log message to be written to the specified file.
     *
     * @param message The message to log
     * @param filePath The absolute path to the log file (will be created if it doesn't exist)
     * @param level Optional log level (e.g., "DEBUG", "INFO", "WARN", "ERROR", "W", "E", etc.)
     * @param tag Optional tag (e.g., "MyApp", "TaskService")
     */
    fun log(message: String, filePath: String, level: String? = null, tag: String? = null) {
        // Time, pid and tid are taken here on the caller's thread; the writer coroutine runs on an
        // IO thread, so reading the tid there would record the worker's id instead.
        val request = LogRequest(
            message = message,
            filePath = filePath,
            level = level,
            tag = tag,
            timeMillis = System.currentTimeMillis(),
            threadId = Process.myTid(),
            processId = Process.myPid()
        )
        // The channel is unlimited, so this never suspends the caller and queued lines stay in
        // memory until written.
        logChannel.trySend(request)
    }

    private suspend fun processLogs() {
        val batch = ArrayList<LogRequest>(500)
        val batchSize = 500

        while (true) {
            // Get the first request
            val firstRequest = logChannel.receive()
            batch.add(firstRequest)

            // Try to batch up more requests without blocking
            while (batch.size < batchSize) {
                // tryReceive fails when the channel is empty, which ends the batch; a batch holds
                // at most 500 requests.
                val request = logChannel.tryReceive().getOrNull() ?: break
                batch.add(request)
            }

            // Group by file path and write
            try {
                writeBatch(batch)
            } catch (e: Exception) {
                // Without this catch one failure would end the loop and nothing more would be
                // written.
                TaskerLog.logError("AsyncFileLogger", "Batch write failed", e)
            }

            // The list is reused, and a batch that failed is dropped rather than retried.
            batch.clear()
        }
    }

    private fun writeBatch(batch: List<LogRequest>) {
        // Each file is opened once per batch, and lines keep their queue order within it.
        batch.groupBy { it.filePath }.forEach { (filePath, requests) ->
            try {
                val file = File(filePath)
                // Ensure parent directory exists
                file.parentFile?.let { parent ->
                    if (!parent.exists()) {
                        parent.mkdirs()
                    }
                }

                // Open file in append mode
                FileOutputStream(file, true).buffered().writer(Charsets.UTF_8).use { writer ->
                    requests.forEach { request ->
                        val line = formatLogLine(request)
                        writer.write(line)
                    }
                }
            } catch (e: Exception) {
                // Caught per file, so one bad path doesn't stop writes to the other files.
                TaskerLog.logError("AsyncFileLogger", "Failed to write to $filePath", e)
            }
        }
    }

    private fun formatLogLine(request: LogRequest): String {
        val timestamp = dateFormat.format(Date(request.timeMillis))
        val levelTag = when {
            request.level != null && request.tag != null -> " ${request.level}/${request.tag}:"
            request.level != null -> " ${request.level}:"
            request.tag != null -> " ${request.tag}:"
            else -> ""
        }
        // level "W", tag "MyApp", pid 1234, tid 1250 gives "<timestamp> 1234-1250 W/MyApp: msg".
        return "$timestamp ${request.processId}-${request.threadId}$levelTag ${request.message}\n"
    }
}
