/*
 * Maps an RSSI reading to a device info for one fixed device, taking the name and class from the
 * device itself; findDevice uses it for bonded devices.
 */
package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothDevice
import io.reactivex.functions.Function

internal class RssiDeviceMapper(private val device: BluetoothDevice) :
        Function<Int, BluetoothDeviceInfo> {
    override fun apply(t: Int): BluetoothDeviceInfo {
        return toDevice(t)
    }

    fun toDevice(rssi: Int): BluetoothDeviceInfo {
        return BluetoothDeviceInfo(
                device,
                device.name,
                device.bluetoothClass,
                rssi
        )
    }
}
