/*
 * Produces the display label of a Wi-Fi ScanResult through ExtensionsKt.getScanResultLabel, as a
 * one-argument Kotlin function with one stateless INSTANCE.
 */
package com.fenvolia.taskerm.dialog;

import android.net.wifi.ScanResult;

import com.fenvolia.taskerm.util.ExtensionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WifiBssidMapper extends Lambda implements Function1 {
    public static final WifiBssidMapper INSTANCE = new WifiBssidMapper();

    public final String toSsidText(ScanResult scanResult) {
        // Rejects a null ScanResult before the label is looked up.
        Intrinsics.checkParameterIsNotNull(scanResult, "receiver$0");
        return ExtensionsKt.getScanResultLabel(scanResult);
    }

    WifiBssidMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toSsidText((ScanResult) input);
    }
}
