/*
 * Extracts the BSSID from the ScanResult chosen in the Wi-Fi dialog, so WifiBssidPicker's Single
 * emits that string.
 */
package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

final class ScanResultBssidMapper<T, R> implements Function<T, R> {
    public static final ScanResultBssidMapper INSTANCE = new ScanResultBssidMapper();

    @Override
    public Object apply(Object scanResult) {
        return getBssid((ScanResult) scanResult);
    }

    public final String getBssid(ScanResult it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.BSSID;
    }
}
