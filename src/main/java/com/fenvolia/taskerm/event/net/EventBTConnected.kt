package com.fenvolia.taskerm.event.net

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.event.matchesFilter
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.util.BluetoothDeviceInfo
import com.fenvolia.taskerm.util.isConnected
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Single
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

/** A Bluetooth device's name and address (configured: empty for any). */
class InputBTConnected(
    @get:TaskerInputField(argNo = 0) var name: String? = null,
    @get:TaskerInputField(argNo = 1) var address: String? = null
)

/** The device whose connection changed, and whether it is connected now. */
@TaskerOutputObject
class OutputBluetoothDevice(
    @get:TaskerOutputVariable("bt_name")
    val name: String?,
    @get:TaskerOutputVariable("bt_address")
    val address: String?,
    @get:TaskerOutputVariable("bt_connection_changed_to")
    val connectionChangedTo: Boolean,
    @get:TaskerOutputVariable("bt_connected")
    val connected: Boolean,
    @get:TaskerOutputVariable("bt_rssi")
    val rssi: Int? = null
)

fun createOutputBluetoothDevice(device: BluetoothDevice, context: Context, connected: Boolean, isConnected: Boolean) =
    OutputBluetoothDevice(tryOrNull { device.name }, device.address, connected, isConnected)

/** Builds the output of a Bluetooth device that is looked up rather than one whose connection changed. */
object BluetoothDeviceOutputs {
    /** Waits for the RSSI; Integer.MIN_VALUE (unknown) leaves it unset. */
    fun create(device: BluetoothDevice, context: Context, isConnected: Boolean, rssi: Single<Int>): OutputBluetoothDevice =
        OutputBluetoothDevice(tryOrNull { device.name }, device.address, isConnected, isConnected,
            rssi.onErrorReturnItem(Integer.MIN_VALUE).blockingGet().takeIf { it != Integer.MIN_VALUE })

    /** A found device with its measured RSSI; null when the info has no device. */
    fun create(info: BluetoothDeviceInfo, context: Context): OutputBluetoothDevice? {
        val device = info.device ?: return null
        return create(device, context, device.isConnected(context, 0L, false), Single.just(info.rssi ?: Integer.MIN_VALUE))
    }
}

/** A Bluetooth device connected or disconnected (code 2080). */
class EventBTConnected : MonitorEventBase<InputBTConnected>(
    EventSpec(2080, R.string.en_bt_connected, 30, null, null, "bt_connected",
        1, R.string.en_bt_connected, "", 1, 0,
        1, R.string.en_bt_connected, "", 1, 0)
) {
    override fun createInput() = InputBTConnected()

    override fun compareEvent(context: MonitorService, configured: InputBTConnected, occurred: InputBTConnected, occurredEvent: TaskerEvent) =
        matchesFilter(configured.name, occurred.name) && matchesFilter(configured.address, occurred.address)
}
