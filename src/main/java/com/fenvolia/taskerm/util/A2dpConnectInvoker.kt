/*
 * Wraps a reflected Method as a (profile, device) function, so callers can run it without handling
 * reflection themselves.
 */
package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import java.lang.reflect.Method

internal class A2dpConnectInvoker(private val method: Method) :
        (BluetoothProfile, BluetoothDevice) -> Any {
    override fun invoke(profile: BluetoothProfile, device: BluetoothDevice): Any {
        return invokeConnect(profile, device)
    }

    fun invokeConnect(profile: BluetoothProfile, device: BluetoothDevice): Any {
        // The profile is the receiver and the device is the single argument.
        return method.invoke(profile, device)
    }
}
