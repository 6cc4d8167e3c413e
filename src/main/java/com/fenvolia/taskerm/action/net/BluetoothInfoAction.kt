/*
 * Gathers details of Bluetooth devices for a task. Bonded devices are picked by info type and each
 * is turned into an output carrying its connection state and RSSI. When a single named device
 * isn't bonded, the lazily created BluetoothPanHelper searches for it by filter. An optional scan
 * adds discovered devices through addUnique. The result is either every output as an array or only
 * the first, depending on hasMultipleDevices.
 */
package com.fenvolia.taskerm.action.net

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import com.fenvolia.oldtaskercompat.toLower
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.event.net.BluetoothDeviceOutputs
import com.fenvolia.taskerm.event.net.OutputBluetoothDevice
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.BluetoothDeviceInfo
import com.fenvolia.taskerm.util.BluetoothPanHelper
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.addUnique
import com.fenvolia.taskerm.util.getRssi
import com.fenvolia.taskerm.util.isConnected
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

class BluetoothInfoAction(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<BluetoothInfoInput, *, *>) : TaskerActionExecutor<BluetoothInfoInput>(service, action, taskVars, actionBase) {
    /**
     * Built on first use, so it is only created when the fallback search or the scan runs.
     */
    val bluetoothSecrets: BluetoothPanHelper by lazy { BluetoothPanHelper(service) }

    @SuppressLint("MissingPermission")
    override fun runAction(input: BluetoothInfoInput): SimpleResult {
        // A null filter never matches. Otherwise the candidate is lowercased and checked for a
        // substring; the filter is already lowercased at its source. For example, filter "head"
        // matches the name "My Headset".
        fun String?.matchesDevice(filter: String?) = if (filter == null) false else this?.toLower()?.contains(filter) ?: false

        // Checks both the name and the address, so a partial address such as "aa:bb" also selects
        // a device.
        fun BluetoothDevice.matchesDevice(filter: String?) = name.matchesDevice(filter) || address.matchesDevice(filter)
        val filter = input.deviceToGetInfo?.toLower()
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                ?: return ResultFactory.error("Can't get bluetooth adapter. Device doesn't have bluetooth?")
        val bondedDevices = bluetoothAdapter.bondedDevices
                ?: return ResultFactory.error("Bonded devices are null")

        val bondedDevicesFound: List<BluetoothDevice> = when (input.infoTypeNotNull) {
            // Takes the first match in the bonded set's iteration order; listOfNotNull gives an
            // empty list when nothing matches.
            BluetoothInfoType.Device -> listOfNotNull<BluetoothDevice>(bondedDevices.find {
                it.matchesDevice(filter)
            })
            BluetoothInfoType.Bonded -> bondedDevices.toList()
            // No bonded devices are reported for Scan; outputs can only come from the scan block
            // further down.
            BluetoothInfoType.Scan -> mutableListOf()
        }

        var outputDevices: MutableList<OutputBluetoothDevice> = bondedDevicesFound.map {
            val isConnected = it.isConnected
            // Reads connectivity once and passes it to both the output and the RSSI lookup, which
            // gets 1000L.
            BluetoothDeviceOutputs.create(it, service, isConnected, it.getRssi(service, 1000L, isConnected))
        }.toMutableList()

        //        Try to actually find it if it wasn't bonded but it should be found
        if (input.infoTypeNotNull == BluetoothInfoType.Device && outputDevices.isEmpty() && filter != null) {
            // Any exception from the search becomes null, so a failed search ends in the "not
            // found" error below rather than throwing.
            val info: BluetoothDeviceInfo? = try {
                bluetoothSecrets.findDevice(filter, input.timeoutMs, true).blockingGet()
            } catch (e: Exception) {
                null
            }
            if (info != null) {
                val newOutput = BluetoothDeviceOutputs.create(info, service)
                if (newOutput != null) {
                    outputDevices.add(newOutput)
                }
            }
        }

        if (input.shouldScan) {
            // Blocks until the scan stream completes and collects every emitted device; exceptions
            // here are not caught.
            val scannedDevices = bluetoothSecrets.scanDevices(input.timeoutMs).toList().blockingGet()

            scannedDevices.forEach {
                // Devices that yield no output are skipped.
                val newOutput = BluetoothDeviceOutputs.create(it, service) ?: return@forEach
                outputDevices.addUnique(newOutput)
            }
        }

        // With no outputs, the Device type fails while the other types succeed with a null value.
        val single: Any? = if (outputDevices.isEmpty()) {
            if (input.infoTypeNotNull == BluetoothInfoType.Device) {
                return ResultFactory.error("Device not bonded and couldn't be found in scan")
            } else {
                null
            }
        } else {
            if (input.hasMultipleDevices) {
                outputDevices.toTypedArray()
            } else {
                outputDevices.first()
            }
        }

        return TaskResult(true, single, null)
    }
}
