package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class WifiSsidPicker extends c.f.b.m implements r {
    public static final WifiSsidPicker INSTANCE = new WifiSsidPicker();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickWifiSsid((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Lets the user pick a scanned Wi-Fi network and yields its SSID. The profile variable,
     * inactive and timeout are ignored.
     */
    public final Single<String> pickWifiSsid(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "<anonymous parameter 1>");
        Single map = DialogHelper.dialogPickWifiNetwork(activity, ScanResultSsidGetter.INSTANCE).map(ScanResultSsidMapper.INSTANCE);
        l.a(map, "dialogPickWifiNetwork(ac\u2026 { SSID }.map { it.SSID }");
        return map;
    }

    WifiSsidPicker() {
        super(4);
    }
}
