package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit

/** Registers a receiver for system broadcasts (exported on Android 13 and later). */
fun Context.registerBroadcastReceiver(receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
    registerReceiverCompat(receiver, filter, null, null)

/** Unregisters the receiver; one that was never registered is ignored. */
fun Context.unregisterBroadcastReceiver(receiver: BroadcastReceiver) {
    try {
        unregisterReceiver(receiver)
    } catch (e: IllegalArgumentException) {
        // not registered: the lookup that registers it ended first
    }
}

/**
 * The device's RSSI, read from the discovery broadcast that reports it. A connected device doesn't
 * answer discovery, so its RSSI, like one not found within timeoutMs, is Integer.MIN_VALUE
 * (unknown).
 */
fun BluetoothDevice.getRssi(context: Context, timeoutMs: Long = 5000L, isConnected: Boolean = false): Single<Int> {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    if (isConnected || adapter == null || !adapter.isEnabled) return Single.just(Integer.MIN_VALUE)
    val result = SingleSubject.create<Int>()
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val found: BluetoothDevice? = intent?.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            if (found?.address != address) return
            val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()
            result.onSuccess(if (rssi == Short.MIN_VALUE.toInt()) Integer.MIN_VALUE else rssi)
        }
    }
    context.registerBroadcastReceiver(receiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
    adapter.startDiscovery()
    return result
        .timeout(timeoutMs, TimeUnit.MILLISECONDS, Single.just(Integer.MIN_VALUE))
        .doFinally {
            context.unregisterBroadcastReceiver(receiver)
            adapter.cancelDiscovery()
        }
}
