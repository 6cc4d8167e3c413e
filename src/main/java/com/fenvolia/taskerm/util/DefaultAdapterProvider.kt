/*
 * Supplies the platform's default BluetoothAdapter to the helper's lazy adapter field.
 */
package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothAdapter

internal object DefaultAdapterProvider {
    fun getAdapter(): BluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
}
