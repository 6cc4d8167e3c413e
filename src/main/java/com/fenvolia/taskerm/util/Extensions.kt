package com.fenvolia.taskerm.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.hardware.Sensor
import android.net.wifi.ScanResult
import java.math.BigDecimal
import java.math.RoundingMode

// Labels for list items: sensors, Wi-Fi scan results and Bluetooth devices; rounded numbers.

/** The sensor's name and vendor. */
val Sensor.sensorLabel: String get() = "$name ($vendor)"

/** The network's name with its access point's address. */
@Suppress("DEPRECATION")
val ScanResult.scanResultLabel: String get() = "$SSID ($BSSID)"

/** The device's name with its address, or the address alone when it has no name. */
val BluetoothDevice.bluetoothLabel: String
    @SuppressLint("MissingPermission")
    get() {
        val name = tryOrNull { name }
        return if (name.isNullOrEmpty()) address else "$name ($address)"
    }

/** Whether text is this device's address (any case) or its name. */
@SuppressLint("MissingPermission")
fun BluetoothDevice.isAddressOrName(text: String): Boolean = address.equals(text, true) || tryOrNull { name } == text

/** The number with at most this many decimals, without trailing zeros. */
fun Float.toRoundedString(decimals: Int): String =
    BigDecimal(toString()).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
