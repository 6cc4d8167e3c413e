/*
 * Defines Test Net. The user picks SSID or MAC and names an output variable. TestNetExecute reads
 * the WifiManager's current connection info, wraps it in WifiNameAndMac and stores the chosen
 * field in that variable. A missing variable, Wi-Fi service or connection info ends the run with
 * an error before anything is stored.
 */
package com.fenvolia.taskerm.action.net

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.WifiNameAndMac
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** What Test Net reads of the connected Wi-Fi network (labelled by the strings test_net_wifi_ssid and test_net_wifi_mac). */
enum class TestNetType { WifiSSID, WifiMac }

/** Arguments of Test Net, in argument order: what to read and the variable that gets it. */
class TestNetInput(
    @get:TaskerInputField(argNo = 0) var type: TestNetType? = null,
    @get:TaskerInputField(argNo = 1) var variable: String? = null
)

/** Test Net: stores the connected Wi-Fi network's SSID or MAC (BSSID), read through WifiNameAndMac. */
class TestNetAction : ActionBase<TestNetInput, ActionEditHelper<TestNetInput>, TestNetExecute>(ActionSpec(
    341, R.string.an_test_net, 80, 0, "test_net",
    0, R.string.pl_type, "", 0, 1,
    1, R.string.pl_output_variable, "t:1", 1, 1
)) {
    /**
     * Both fields start null; an unset type still runs and reads the SSID (see runAction).
     */
    override fun createInput() = TestNetInput()

    /**
     * An anonymous subclass with no overrides gives the default editor for both arguments.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<TestNetInput> = object : ActionEditHelper<TestNetInput>(edit, this) {}

    /**
     * A new executor is made for each run.
     */
    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        TestNetExecute(service, action, taskVars, this)
}

/**
 * Stores its result through the inherited storeVariable into the run's variables.
 */
class TestNetExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<TestNetInput, *, *>) :
    TaskerActionExecutor<TestNetInput>(service, action, taskVars, actionBase) {
    /**
     * Suppresses the deprecation warning for WifiManager.connectionInfo.
     */
    @Suppress("DEPRECATION")
    override fun runAction(input: TestNetInput): SimpleResult {
        // The variable is checked first, so a missing name fails even when Wi-Fi is connected.
        val variable = input.variable ?: return ResultFactory.error("No output variable set")
        // Taken from the application context; the nullable cast lets a missing service reach the
        // error.
        val wm = service.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            ?: return ResultFactory.error("No wifi manager")
        // A null connectionInfo returns from the whole method, not just from this expression.
        val network = WifiNameAndMac(wm.connectionInfo ?: return ResultFactory.error("Not connected to wifi"))
        // Only WifiMac selects the MAC; WifiSSID and an unset type both store the name.
        storeVariable(variable, if (input.type == TestNetType.WifiMac) network.mac else network.name)
        // Success means the variable was stored, whatever value WifiNameAndMac gave.
        return SuccessResult()
    }
}
