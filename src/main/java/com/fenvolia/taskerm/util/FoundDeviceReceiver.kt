/*
 * Turns each device-found broadcast into a BluetoothDeviceInfo and pushes it into a
 * PublishSubject, which scanDevices exposes as its stream of scan results. The device, name and
 * class are read from the intent's extras as they are, and any of them may be null.
 */
package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.subjects.PublishSubject

internal class FoundDeviceReceiver(
        private val subject: PublishSubject<BluetoothDeviceInfo>
) :
        BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?
    ) {
        // A null intent carries no data, so nothing is emitted.
        if (intent == null) return
        val device: BluetoothDevice? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        val name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME)
        val deviceClass: BluetoothClass? =
                intent.getParcelableExtra(BluetoothDevice.EXTRA_CLASS)
        // EXTRA_RSSI is a short, and Short.MIN_VALUE stands in for an absent extra: a reading of
        // -60 stays -60, while a real reading of -32768 would also be treated as missing.
        val bluetoothRssi = intent.getShortExtra(
                BluetoothDevice.EXTRA_RSSI,
                Short.MIN_VALUE
        )
                .toInt()
        // a missing RSSI extra is reported as Integer.MIN_VALUE
        val rssi =
                if (bluetoothRssi == Short.MIN_VALUE.toInt())
                    Integer.MIN_VALUE
                else
                    bluetoothRssi
        val deviceInfo = BluetoothDeviceInfo(device, name, deviceClass, rssi)
        // There is no filtering here, so every non-null intent becomes exactly one emission.
        subject.onNext(deviceInfo)
    }
}
