package com.fenvolia.taskerm.profile;

import android.app.Activity;

import c.f.a.r;
import c.f.b.l;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class WifiBssidPicker extends c.f.b.m implements r {
    public static final WifiBssidPicker INSTANCE = new WifiBssidPicker();

    @Override
    public Object a(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickWifiBssid((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    /**
     * Networks are listed as "BSSID (SSID)", so access points that share an SSID can be told
     * apart. Only the BSSID is returned.
     */
    public final Single<String> pickWifiBssid(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        l.b(activity, "activity");
        l.b(profileVariable, "<anonymous parameter 1>");
        Single map = DialogHelper.dialogPickWifiNetwork(activity, ScanResultNetworkDescriber.INSTANCE).map(ScanResultBssidMapper.INSTANCE);
        l.a(map, "dialogPickWifiNetwork(ac\u2026SSID)\" }.map { it.BSSID }");
        return map;
    }

    WifiBssidPicker() {
        super(4);
    }
}
