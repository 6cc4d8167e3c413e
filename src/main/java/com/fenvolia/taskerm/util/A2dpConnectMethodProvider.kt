/*
 * Looks up BluetoothA2dp's declared connect(BluetoothDevice) method by reflection and returns it
 * wrapped as a callable function.
 */
package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile

internal object A2dpConnectMethodProvider {
    fun getConnectMethod(): (BluetoothProfile, BluetoothDevice) -> Any {
        // getDeclaredMethod throws NoSuchMethodException if this platform does not declare the
        // method.
        val method = BluetoothA2dp::class.java
                .getDeclaredMethod(
                        "connect",
                        BluetoothDevice::class.java
                )
        return A2dpConnectInvoker(method)
    }
}
