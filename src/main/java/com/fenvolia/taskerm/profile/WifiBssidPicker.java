/*
 * Shows the Wi-Fi network picker with each entry described by ScanResultNetworkDescriber and
 * returns a Single of the chosen network's BSSID. The profile variable is checked for null only
 * and is otherwise not read.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

final class WifiBssidPicker extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final WifiBssidPicker INSTANCE = new WifiBssidPicker();

    @Override
    public Object invoke(Object activity, Object profileVariable, Object inactive, Object timeout) {
        return pickWifiBssid((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) inactive).booleanValue(), (Long) timeout);
    }

    public final Single<String> pickWifiBssid(Activity activity, ProfileVariable profileVariable, boolean inactive, Long timeout) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        // The describer supplies the text for each network, while ScanResultBssidMapper decides
        // what the Single emits, so what is shown and what is returned can differ.
        Single map = DialogHelper.dialogPickWifiNetwork(activity, ScanResultNetworkDescriber.INSTANCE).map(ScanResultBssidMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "dialogPickWifiNetwork(ac\u2026SSID)\" }.map { it.BSSID }");
        return map;
    }

    WifiBssidPicker() {
        super(4);
    }
}
