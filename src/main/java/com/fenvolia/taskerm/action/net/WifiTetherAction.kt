/*
 * Turns Wi-Fi tethering (the access point) on or off according to a toggle action. It first checks
 * tether support, a prerequisite and the WifiManager, then reads the current AP state and returns
 * success early when that state already matches the wanted one. Switching off waits for any
 * pending enable to finish, switches and waits for the disabled state. Switching on may first turn
 * client Wi-Fi off, checks isTimeToLeave between steps, waits out a pending disable, switches and
 * waits for the enabled state. waitForWifiState blocks, polling every 200 ms for up to 10 s.
 */
package com.fenvolia.taskerm.action.net

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.helper.actions.execute.WifiTetherExecutor
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.checkPrerequisite
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.sleepMillis
import io.reactivex.Completable
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.TaskerPermissions
import net.ixletro.android.taskerm.SystemServices
import net.ixletro.android.taskerm.TaskerUtil

class WifiTetherAction(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<WifiTetherInput, *, *>) : TaskerActionExecutor<WifiTetherInput>(service, action, taskVars, actionBase) {
    @SuppressLint("MissingPermission")
    override fun runAction(input: WifiTetherInput): SimpleResult {
        // Both inputs are required; a missing one returns an error before anything is logged or
        // checked.
        val toggleAction = input.action ?: return ResultFactory.error("No toggle action specified")
        val keepWifi = input.keepWifi ?: return ResultFactory.error("Didn't specify if wanted to keep Wifi")
        val name = action.name

        // Logs the support details before failing so the reason shows in the log.
        if (!TaskerPermissions.tether.isSupported(service)) {
            TaskerLog.log("E", "$name: not supported")
            TaskerLog.log("E", "$name: haveApi: ${TaskerPermissions.wifiApi.isAvailable}")
            TaskerLog.log("E", "$name supported: ${TaskerPermissions.tether.getSupportedInfo(service)}")
            TaskerLog.log("E", "$name regex: ${TaskerUtil.join(TaskerPermissions.tether.getRegexes(service), ",")}")
            return ResultFactory.error("Wifi tethering not supported")
        }

        // Blocks until the prerequisite check completes before touching the WifiManager.
        service.checkPrerequisite(735).blockingGet()

        @Suppress("DEPRECATION")
        val wm = SystemServices.getService(service, Context.WIFI_SERVICE, "E", "dtw") as WifiManager?
        if (wm == null) {
            val s = getString(R.string.err_no_wifi_manager)
            TaskerLog.logError("E", s)
            return ResultFactory.error(s)
        }

        // UNKNOWN aborts, since the wanted change cannot be worked out without the current state.
        val curState = TaskerPermissions.wifiApi.getState(wm)

        TaskerLog.log("E", "current state: $curState")
        if (curState == WifiManager.WIFI_STATE_UNKNOWN) {
            val s = "$name: skip, current AP state failed"
            TaskerLog.logWarning("E", s)
            return ResultFactory.error(s)
        }

        // ENABLING counts as on. For example, asking for on while the AP is still enabling returns
        // success at once without waiting.
        val enabled = curState == WifiManager.WIFI_STATE_ENABLED || curState == WifiManager.WIFI_STATE_ENABLING
        val setState = toggleAction.getNewValue(enabled)

        TaskerLog.log("E", "$name: cur: $enabled new: $setState")

        if (enabled == setState) return SuccessResult()

        // Errors reported by the executor are logged with the action name as prefix.
        val wifiTetherExecutor = WifiTetherExecutor(service, action) { msg -> TaskerLog.logError("E", "$name: $msg") }
        if (!setState) { // desired AP off
            // Lets a pending enable finish first, so the switch-off is not issued mid-transition.
            if (curState == WifiManager.WIFI_STATE_ENABLING)
                waitForWifiState(wm, WifiManager.WIFI_STATE_ENABLED, true).blockingAwait()
            val wifiAction = wifiTetherExecutor.toggleWifiTether(wm, false)
            if (!wifiAction.isSuccess) {
                TaskerLog.logError("E", (wifiAction as SimpleResultError).errorMessage)
                return wifiAction
            }
            // A failed wait throws from blockingAwait rather than returning an error result.
            waitForWifiState(wm, WifiManager.WIFI_STATE_DISABLED, true).blockingAwait()
        } else {
            if (!keepWifi) {
                // desired AP on, wifi off
                val stat = service.runToggle(taskRunner, action, taskVars, 425, 0, false)
                if (stat != -1 && stat != -5)
                    return ResultFactory.error("$name: wifi disable failed")
            }
            // Checked between the slow steps so that a stopping service ends the action early.
            if (service.isTimeToLeave()) {
                val errorMessage = "${name}skipping, time to leave"
                TaskerLog.log("E", errorMessage)
                return ResultFactory.error(errorMessage)
            }
            // Uses curState, which was read before client Wi-Fi was turned off, so only a disable
            // already in progress at that point is waited for.
            if (curState == WifiManager.WIFI_STATE_DISABLING) {
                waitForWifiState(wm, WifiManager.WIFI_STATE_DISABLED, true).blockingAwait()
            }
            if (service.isTimeToLeave()) {
                val errorMessage = "${name}skipping, time to leave"
                TaskerLog.log("E", errorMessage)
                return ResultFactory.error(errorMessage)
            }
            TaskerLog.log("E", "$name: setWifiEnabled()")

            val result = wifiTetherExecutor.toggleWifiTether(wm, true)
            if (!result.isSuccess) {
                // The message is extracted by result type only for logging; the result itself is
                // returned unchanged.
                val message = when(result) {
                    is TaskResult<*, *> -> result.getMessage()
                    is SimpleResultError -> result.errorMessage
                    is SuccessResult -> "no error"
                    else -> result.errorMessage()
                }
                TaskerLog.logError("E", message)
                return result
            }
            waitForWifiState(wm, WifiManager.WIFI_STATE_ENABLED, true).blockingAwait()
        }
        return SuccessResult()
    }


    /**
     * The polling happens before returning, so the Completable is already complete or failed;
     * callers use blockingAwait, which rethrows the failure.
     */
    fun waitForWifiState(wm: WifiManager, wantedState: Int, ap: Boolean): Completable {
        val startTime = System.currentTimeMillis()
        TaskerLog.log("E", "wait for wifi " + (if (ap) "tether " else "") + "state " + wantedState)
        // With ap true it reads the tether state; otherwise it reads the client Wi-Fi state.
        fun isStateReached() = ((if (ap) TaskerPermissions.wifiApi.getState(wm)
        else wm.wifiState) == wantedState)

        // Measured from the start of the call, so the whole wait is capped at about 10 s, roughly
        // 50 polls.
        fun isTimedOut() = (System.currentTimeMillis() - startTime) > 10 * 1000L

        while (!isStateReached()) {
            if (service.isTimeToLeave()) {
                return Completable.error(RuntimeException("skipping wait for wifi state, time to leave"))
            }
            if (isTimedOut()) {
                return Completable.error(RuntimeException("skipping wait for wifi state, timeout"))
            }
            sleepMillis(200L)
        }

        TaskerLog.log("E", "ap: $ap, got wanted state $wantedState")

        return Completable.complete()
    }

    /**
     * Always true.
     */
    val supportsToggle: Boolean
        get() = true
}
