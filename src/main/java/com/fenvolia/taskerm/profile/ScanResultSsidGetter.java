/*
 * Returns a scan result's SSID as the per-network text that WifiSsidPicker gives to
 * dialogPickWifiNetwork. checkExpressionValueIsNotNull throws IllegalStateException when the SSID
 * field is null.
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import kotlin.jvm.internal.Intrinsics;

final class ScanResultSsidGetter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ScanResultSsidGetter INSTANCE = new ScanResultSsidGetter();

    @Override
    public Object invoke(Object scanResult) {
        return getSsid((ScanResult) scanResult);
    }

    public final String getSsid(ScanResult receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        String str = receiver$0.SSID;
        Intrinsics.checkExpressionValueIsNotNull(str, "SSID");
        return str;
    }

    ScanResultSsidGetter() {
        super(1);
    }
}
