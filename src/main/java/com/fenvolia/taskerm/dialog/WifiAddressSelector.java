/*
 * Chooses which identifier of one Wi-Fi ScanResult to return, based on how a DialogResult3 ended.
 */
package com.fenvolia.taskerm.dialog;

import android.net.wifi.ScanResult;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class WifiAddressSelector<T, R> implements Function<T, R> {
    /**
     * The network captured at construction; every result this instance receives reads from it.
     */
    final ScanResult scanResult;

    public final String selectAddress(DialogResult3 dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        // A positive result returns the BSSID. Any other result returns the SSID.
        return dialogResult.isPositive() ? this.scanResult.BSSID : this.scanResult.SSID;
    }

    WifiAddressSelector(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public Object apply(Object input) {
        return selectAddress((DialogResult3) input);
    }
}
