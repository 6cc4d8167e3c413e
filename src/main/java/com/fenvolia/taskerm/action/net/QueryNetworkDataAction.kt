/*
 * Queries network usage statistics for a network type and time range, either per package or for
 * the whole device, and wraps the resulting buckets in OutputQueryNetworkDataSummary. Missing
 * network type, from or to return an error result before any query. The two private extensions
 * unpack a NetworkUsage into the positional arguments that NetworkStatsQuery expects.
 */
package com.fenvolia.taskerm.action.net

import android.annotation.TargetApi
import android.app.usage.NetworkStats
import android.os.Bundle
import android.os.RemoteException
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.net.NetworkStatsQuery
import com.fenvolia.taskerm.net.NetworkUsage
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

@TargetApi(28)
class QueryNetworkDataAction(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<NetworkDataInput, *, *>) : TaskerActionExecutor<NetworkDataInput>(service, action, taskVars, actionBase) {
    /**
     * RemoteException from the stats queries is not caught here; it propagates to the caller.
     */
    @Throws(RemoteException::class)
    override fun runAction(input: NetworkDataInput): SimpleResult {
        val networkType = input.networkType ?: return ResultFactory.error("Didn't provide network type")
        val from = input.from ?: return ResultFactory.error("Didn't provide from time")
        val to = input.to ?: return ResultFactory.error("Didn't provide to time")
        val statsQuery = NetworkStatsQuery(service)
        // Several packages are separated by "/", so "a.b/c.d" queries two packages. A null
        // packageName gives an empty list and a device-wide query.
        val packagesAsList = input.packageName?.split("/") ?: mutableListOf()
        val buckets: Array<NetworkStats.Bucket> = if (packagesAsList.isNotEmpty()) {
            statsQuery.queryPackages(packagesAsList.toTypedArray(), NetworkUsage(networkType, from, to, input.simCardIfMobile))
        } else
            statsQuery.queryAll(NetworkUsage(networkType, from, to, input.simCardIfMobile)).let {
                // A null device total becomes an empty array, so the output holds zero buckets
                // instead of failing.
                if (it == null) arrayOf()
                else arrayOf(it)
            }

        return TaskResult(true, OutputQueryNetworkDataSummary(buckets), null)
    }
}

/** The device's usage on the usage's network type between its two times (bytesReceived is the start, bytesSent the end). */
private fun NetworkStatsQuery.queryAll(usage: NetworkUsage) =
    queryAll(usage.networkType, usage.subscriberId, usage.bytesReceived, usage.bytesSent)

/**
 * Maps the usage fields the same way as queryAll, restricted to the given package names.
 */
private fun NetworkStatsQuery.queryPackages(packageNames: Array<String>, usage: NetworkUsage) =
    queryPackages(packageNames, usage.networkType, usage.subscriberId, usage.bytesReceived, usage.bytesSent)
