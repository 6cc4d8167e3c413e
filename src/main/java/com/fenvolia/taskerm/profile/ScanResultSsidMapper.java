/*
 * Extracts the SSID from the ScanResult chosen in the Wi-Fi dialog, returning the field with no
 * null check, so WifiSsidPicker's Single emits it.
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class ScanResultSsidMapper<T, R> implements Function<T, R> {
    public static final ScanResultSsidMapper INSTANCE = new ScanResultSsidMapper();

    @Override
    public Object apply(Object scanResult) {
        return getSsid((ScanResult) scanResult);
    }

    public final String getSsid(ScanResult it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.SSID;
    }
}
