/*
 * Tracks Shizuku availability as a state: startMonitoring launches a coroutine in the service's
 * coroutineScope that posts the state code on every availability update, and stopMonitoring
 * cancels and clears that job.
 */
package com.fenvolia.taskerm.state.system

import android.annotation.TargetApi
import com.fenvolia.taskerm.state.StateMonitor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.TaskerProfile
import net.ixletro.android.taskerm.TaskerState

@TargetApi(28)
class StateMonitorShizukuAvailable(
    private val state: StateType
) : StateMonitor<InputShizukuAvailable>("ShizukuAvailable", state) {

    private var job: Job? = null
    private val isActive = job != null

    override fun startMonitoring(service: MonitorService): Boolean {
        with(service) {
            job = coroutineScope.launch {
                com.fenvolia.oldtaskercompat.shizuku.ShizukuHelper.availabilityUpdates()
                    .collect {
                        postStateCode(service)
                    }
            }
            return true
        }
    }

    override fun stopMonitoring(service: MonitorService) {
        // With no running job this does nothing.
        job?.cancel()
        job = null
    }

    /**
     * Returns true for any input without touching the monitoring job.
     */
    override fun unmonitorCondition(
        service: MonitorService,
        profile: TaskerProfile,
        state: TaskerState,
        input: InputShizukuAvailable
    ): Boolean = true
}
