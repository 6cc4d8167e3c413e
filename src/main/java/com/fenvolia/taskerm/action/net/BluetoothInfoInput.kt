package com.fenvolia.taskerm.action.net

import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** What Bluetooth Info reports: one device, all bonded devices, or the devices a scan finds. */
enum class BluetoothInfoType { Device, Bonded, Scan }

/** Arguments of Bluetooth Info, in argument order: the type, the device's name or address (part of it is enough), the timeout in seconds. */
class BluetoothInfoInput(
    @get:TaskerInputField(argNo = 0) var infoType: BluetoothInfoType? = null,
    @get:TaskerInputField(argNo = 1) var deviceToGetInfo: String? = null,
    @get:TaskerInputField(argNo = 2) var timeoutSeconds: Int? = null
) {
    /** Unset means a single device. */
    val infoTypeNotNull get() = infoType ?: BluetoothInfoType.Device

    /** Unset or not positive means 10 seconds. */
    val timeoutMs get() = (timeoutSeconds?.takeIf { it > 0 } ?: 10) * 1000L

    /** Only Scan looks for devices around; Device scans only as a fallback for a device that isn't bonded. */
    val shouldScan get() = infoTypeNotNull == BluetoothInfoType.Scan

    /** Device gives one device; Bonded and Scan give a list. */
    val hasMultipleDevices get() = infoTypeNotNull != BluetoothInfoType.Device
}
