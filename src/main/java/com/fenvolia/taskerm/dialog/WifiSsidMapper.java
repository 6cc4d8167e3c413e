/*
 * Gives a Wi-Fi ScanResult's display label from ExtensionsKt.getScanResultLabel, exposed as a
 * one-argument Kotlin function through a shared INSTANCE.
 */
package com.fenvolia.taskerm.dialog;

import android.net.wifi.ScanResult;

import com.fenvolia.taskerm.util.ExtensionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WifiSsidMapper extends Lambda implements Function1 {
    public static final WifiSsidMapper INSTANCE = new WifiSsidMapper();

    public final String toSsidLabel(ScanResult scanResult) {
        // Throws on a null ScanResult; otherwise the helper's label is returned unchanged.
        Intrinsics.checkParameterIsNotNull(scanResult, "receiver$0");
        return ExtensionsKt.getScanResultLabel(scanResult);
    }

    WifiSsidMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toSsidLabel((ScanResult) input);
    }
}
