package com.fenvolia.taskerm.profile;

import android.net.wifi.ScanResult;

import c.f.b.l;

final class ScanResultSsidGetter extends c.f.b.m implements c.f.a.b_2 {
    public static final ScanResultSsidGetter INSTANCE = new ScanResultSsidGetter();

    @Override
    public Object invoke(Object scanResult) {
        return getSsid((ScanResult) scanResult);
    }

    /**
     * Given to the Wi-Fi picker dialog; returns the SSID exactly as the scan result holds it.
     */
    public final String getSsid(ScanResult receiver$0) {
        l.b(receiver$0, "receiver$0");
        String str = receiver$0.SSID;
        l.a(str, "SSID");
        return str;
    }

    ScanResultSsidGetter() {
        super(1);
    }
}
