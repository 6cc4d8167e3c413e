/*
 * Value object that pairs a Wi-Fi network name with a MAC string, either of which may be null.
 * Equality and hashing use both fields.
 */
package com.fenvolia.taskerm.util;

import android.net.wifi.WifiInfo;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WifiNameAndMac {
    private final String mac;
    private final String name;

    public WifiNameAndMac(String str, String str2) {
        this.name = str;
        this.mac = str2;
    }

    public final String getName() {
        return this.name;
    }

    public WifiNameAndMac(WifiInfo wifiInfo) {
        // The SSID's double quotes are stripped only when they sit at both ends, so a quoted Home
        // becomes Home while an unquoted name is kept as is; a null SSID stays null.
        this(wifiInfo.getSSID() != null ? StringsKt.removeSurrounding(wifiInfo.getSSID(), "\"") : null, wifiInfo.getBSSID());
    }

    public boolean equals(Object obj) {
        return this == obj || (obj instanceof WifiNameAndMac && Intrinsics.areEqual(this.name, ((WifiNameAndMac) obj).name) && Intrinsics.areEqual(this.mac, ((WifiNameAndMac) obj).mac));
    }

    public int hashCode() {
        String str = this.name;
        int i = 0;
        // The hash is 31 times the name's hash plus the MAC's hash, with 0 for a null field, so an
        // object with both fields null hashes to 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.mac;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "WifiNameAndMac(name=" + this.name + ", mac=" + this.mac + ")";
    }

    public final String getMac() {
        return this.mac;
    }
}
