/*
 * Receives the one-time Wi-Fi scan-results broadcast and hands the list to the Single that
 * WifiScanAction.scan returned; its fields are set by scan before registration.
 */
package com.fenvolia.taskerm.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ScanResultsReceiver extends BroadcastReceiver {
    WifiScanAction wifiAction;
    WifiManager wifiManager;
    SingleSubject<List<ScanResult>> subject;

    @Override
    public void onReceive(Context c, Intent intent) {
        Intrinsics.checkParameterIsNotNull(c, "c");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
            // Unregisters itself first, so a later scan broadcast can't complete the subject
            // again.
            wifiAction.getContext().unregisterReceiver((BroadcastReceiver) this);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // A null result list becomes an empty one, so subscribers always get a list.
            List results = scanResults == null ? (List) new ArrayList<>() : scanResults;
            this.subject.onSuccess(results);
        }
    }
}
