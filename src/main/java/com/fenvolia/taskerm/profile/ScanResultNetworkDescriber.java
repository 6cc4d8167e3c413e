/*
 * Builds the text for one network that WifiBssidPicker gives to dialogPickWifiNetwork: the BSSID
 * followed by the SSID in parentheses. For example, BSSID "b" and SSID "Home" give "b (Home)".
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import kotlin.jvm.internal.Intrinsics;

final class ScanResultNetworkDescriber extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ScanResultNetworkDescriber INSTANCE = new ScanResultNetworkDescriber();

    @Override
    public Object invoke(Object scanResult) {
        return describeNetwork((ScanResult) scanResult);
    }

    public final String describeNetwork(ScanResult receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        return receiver$0.BSSID + " (" + receiver$0.SSID + ")";
    }

    ScanResultNetworkDescriber() {
        super(1);
    }
}
