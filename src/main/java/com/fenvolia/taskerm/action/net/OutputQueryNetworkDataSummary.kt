/*
 * Exposes three output variables summed over the usage buckets it was given: bytes received, bytes
 * sent and their total. Each is recomputed on every read.
 */
package com.fenvolia.taskerm.action.net

import android.app.usage.NetworkStats
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

/** The data used in all the queried usage buckets, in bytes. */
@TaskerOutputObject
class OutputQueryNetworkDataSummary(private val buckets: Array<NetworkStats.Bucket>) {
    /**
     * An empty bucket array sums to 0.
     */
    @get:TaskerOutputVariable("qnd_bytes_received")
    val bytesReceived: Long get() = buckets.sumOf { it.rxBytes }

    @get:TaskerOutputVariable("qnd_bytes_sent")
    val bytesSent: Long get() = buckets.sumOf { it.txBytes }

    /**
     * Reads both sums again, so it walks the buckets twice; for example, 100 received and 40 sent
     * give 140.
     */
    @get:TaskerOutputVariable("qnd_bytes_total")
    val bytesTotal: Long get() = bytesReceived + bytesSent
}
