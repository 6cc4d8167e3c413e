/*
 * Shows the Wi-Fi network picker with each entry described by ScanResultSsidGetter and returns a
 * Single of the chosen network's SSID. The profile variable is checked for null only and is
 * otherwise not read.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class WifiSsidPicker extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final WifiSsidPicker INSTANCE = new WifiSsidPicker();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickWifiSsid((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> pickWifiSsid(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        // ScanResultSsidGetter throws on a null SSID while building an entry, whereas
        // ScanResultSsidMapper returns the chosen network's SSID without a check.
        Single map = DialogHelper.dialogPickWifiNetwork(activity, ScanResultSsidGetter.INSTANCE).map(ScanResultSsidMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogPickWifiNetwork(ac\u2026 { SSID }.map { it.SSID }");
        return map;
    }

    WifiSsidPicker() {
        super(4);
    }
}
