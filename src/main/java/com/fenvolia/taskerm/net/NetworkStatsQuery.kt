package com.fenvolia.taskerm.net

import android.annotation.TargetApi
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context

/**
 * Reads data usage on a network type between two times (milliseconds) from NetworkStatsManager;
 * subscriberId picks the SIM for mobile data and is null for other networks.
 */
@TargetApi(28)
class NetworkStatsQuery(private val context: Context) {
    private val manager: NetworkStatsManager
        get() = context.getSystemService(NetworkStatsManager::class.java) ?: throw RuntimeException("Can't get network stats manager")

    /** The usage of the whole device, or null when there is none. */
    fun queryAll(networkType: NetworkType2, subscriberId: String?, start: Long, end: Long): NetworkStats.Bucket? =
        manager.querySummaryForDevice(networkType.connectivityType, subscriberId, start, end)

    /** Every usage bucket of the apps with these package names; unknown packages are skipped. */
    fun queryPackages(packageNames: Array<String>, networkType: NetworkType2, subscriberId: String?, start: Long, end: Long): Array<NetworkStats.Bucket> =
        packageNames.mapNotNull { packageName ->
            try {
                context.packageManager.getApplicationInfo(packageName.trim(), 0).uid
            } catch (e: Exception) {
                null
            }
        }.distinct().flatMap { uid ->
            val buckets = mutableListOf<NetworkStats.Bucket>()
            manager.queryDetailsForUid(networkType.connectivityType, subscriberId, start, end, uid).use { stats ->
                while (stats.hasNextBucket()) {
                    buckets.add(NetworkStats.Bucket().also { stats.getNextBucket(it) })
                }
            }
            buckets
        }.toTypedArray()
}
