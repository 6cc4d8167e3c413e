package com.fenvolia.taskerm.event.net

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import com.fenvolia.taskerm.event.BroadcastEventBase
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.R

// Network events that system broadcasts fire; the filter (argument 0) matches the new state.

private fun netSpec(code: Int, nameRes: Int, key: String) =
    EventSpec(code, nameRes, 30, null, null, key, 1, R.string.en_filter_state, "", 1, 0)

/** The active network changed: its type name, or "none" when there is none. */
@Suppress("DEPRECATION")
class EventNet : BroadcastEventBase(netSpec(2094, R.string.en_network_changed, "network_changed"), ConnectivityManager.CONNECTIVITY_ACTION) {
    override fun valueOf(intent: Intent): String? =
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) "none"
        else (intent.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO))?.typeName
}

/** The wifi connection changed: connected or disconnected. */
@Suppress("DEPRECATION")
class EventNetworkChange : BroadcastEventBase(netSpec(2095, R.string.en_wifi_connection_changed, "wifi_connection_changed"), WifiManager.NETWORK_STATE_CHANGED_ACTION) {
    override fun valueOf(intent: Intent): String? =
        if (intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)?.isConnected == true) "connected" else "disconnected"
}

/** Bluetooth was turned on or off. */
class EventConnection : BroadcastEventBase(netSpec(2096, R.string.en_bluetooth_state_changed, "bluetooth_state_changed"), BluetoothAdapter.ACTION_STATE_CHANGED) {
    override fun accepts(intent: Intent): Boolean {
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
        return state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF
    }

    override fun valueOf(intent: Intent): String? =
        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) "on" else "off"
}
