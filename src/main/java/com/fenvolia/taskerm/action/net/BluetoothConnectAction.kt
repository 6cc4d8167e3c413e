/*
 * Defines the Bluetooth Connection action, which connects or disconnects a device's A2DP audio
 * profile. BluetoothConnectionExecute runs every step synchronously on the calling thread. It
 * finds the device by name or address, bonds first when connecting to an unbonded device, and
 * waits for the A2DP profile proxy. It then invokes connect or disconnect and finally closes the
 * proxy. Every blocking step uses the same timeout.
 */
package com.fenvolia.taskerm.action.net

import android.annotation.SuppressLint
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.A2dpConnectMethodProvider
import com.fenvolia.taskerm.util.BluetoothPanHelper
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Whether Bluetooth Connection connects to the device or disconnects from it. */
enum class BluetoothConnectionType { Connect, Disconnect }

/** Arguments of Bluetooth Connection, in argument order: connect or disconnect, the device's name or address, the timeout in seconds. */
class BluetoothConnectionInput(
    @get:TaskerInputField(argNo = 0) var connectionType: BluetoothConnectionType? = null,
    @get:TaskerInputField(argNo = 1) var device: String? = null,
    @get:TaskerInputField(argNo = 2) var timeoutSeconds: Int? = null
)

/** Bluetooth Connection: connects to (bonding first if needed) or disconnects from a device's audio profile. */
class BluetoothConnectAction : ActionBase<BluetoothConnectionInput, ActionEditHelper<BluetoothConnectionInput>, BluetoothConnectionExecute>(ActionSpec(
    340, R.string.an_bluetooth_connection, 80, 0, "bluetooth_connection",
    0, R.string.pl_action, "", 0, 1,
    1, R.string.pl_device, "t:1", 1, 1,
    0, R.string.pl_timeout_seconds, "0:60", 1, 0
)) {
    override fun createInput() = BluetoothConnectionInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<BluetoothConnectionInput> = object : ActionEditHelper<BluetoothConnectionInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        BluetoothConnectionExecute(service, action, taskVars, this)
}

class BluetoothConnectionExecute(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<BluetoothConnectionInput, *, *>) :
    TaskerActionExecutor<BluetoothConnectionInput>(service, action, taskVars, actionBase) {
    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    override fun runAction(input: BluetoothConnectionInput): SimpleResult {
        // A device name or address is required. The connection type defaults to Connect when
        // unset.
        val name = input.device ?: return ResultFactory.error("No device specified")
        val connect = (input.connectionType ?: BluetoothConnectionType.Connect) == BluetoothConnectionType.Connect
        // An unset or non-positive timeout means 30 seconds; any other value is seconds times
        // 1000. For example, 12 gives 12000 ms.
        val timeoutMs = (input.timeoutSeconds?.takeIf { it > 0 } ?: 30) * 1000L
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return ResultFactory.error("Device doesn't have bluetooth")
        val helper = BluetoothPanHelper(service)
        // Blocks on the device search for up to the timeout. A null device in the result returns a
        // "not found" error.
        var device: BluetoothDevice = helper.findDevice(name, timeoutMs).blockingGet().device
            ?: return ResultFactory.error("Device $name not found")
        // Bonding is attempted only when connecting. Disconnect uses whatever device the search
        // returned, bonded or not.
        if (connect && device.bondState != BluetoothDevice.BOND_BONDED) {
            device = helper.bondToDevice(name, timeoutMs).blockingGet().device ?: return ResultFactory.error("Couldn't bond to $name")
        }
        // The profile proxy arrives asynchronously through the listener. The SingleSubject turns
        // that callback into a value the next steps can wait on.
        val proxy = SingleSubject.create<BluetoothProfile>()
        adapter.getProfileProxy(service, object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(profile: Int, bluetoothProfile: BluetoothProfile) = proxy.onSuccess(bluetoothProfile)
            override fun onServiceDisconnected(profile: Int) {}
        }, BluetoothProfile.A2DP)
        // Waits at most the timeout for the proxy. If the proxy never arrives, blockingGet throws,
        // and nothing in runAction catches that exception.
        val a2dp = proxy.timeout(timeoutMs, TimeUnit.MILLISECONDS).blockingGet()
        try {
            if (connect) {
                // The connect method comes from A2dpConnectMethodProvider and is called with the
                // proxy and the device.
                A2dpConnectMethodProvider.getConnectMethod()(a2dp, device)
            } else {
                // Disconnect is looked up by reflection among BluetoothA2dp's declared methods. If
                // the lookup or the call throws, the finally block still runs and the exception
                // propagates.
                BluetoothA2dp::class.java.getDeclaredMethod("disconnect", BluetoothDevice::class.java).invoke(a2dp, device)
            }
        } finally {
            // The proxy is closed whether the connect or disconnect call returned or threw.
            adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp)
        }
        // Success here means the call returned without throwing, not that the link state was
        // confirmed.
        return SuccessResult()
    }
}
