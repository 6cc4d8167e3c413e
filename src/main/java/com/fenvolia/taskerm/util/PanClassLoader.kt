/*
 * Loads the hidden BluetoothPan class by name; Class.forName throws ClassNotFoundException where
 * the class is absent.
 */
package com.fenvolia.taskerm.util

internal object PanClassLoader {
    fun loadPanClass(): Class<*> {
        return Class.forName("android.bluetooth.BluetoothPan")
    }
}
