package com.fenvolia.taskerm.net

import android.net.ConnectivityManager

/** The networks Query Network Data can count usage on, each with its ConnectivityManager type. */
enum class NetworkType2(val connectivityType: Int) {
    Mobile(ConnectivityManager.TYPE_MOBILE),
    Wifi(ConnectivityManager.TYPE_WIFI),
    Bluetooth(ConnectivityManager.TYPE_BLUETOOTH),
    Ethernet(ConnectivityManager.TYPE_ETHERNET),
    VPN(ConnectivityManager.TYPE_VPN)
}
