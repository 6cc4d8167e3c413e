package com.fenvolia.taskerm.rtt;

import android.net.MacAddress;
import android.net.wifi.rtt.RangingResult;

import androidx.annotation.Keep;

/**
 * One successful Wi-Fi RTT ranging result: the access point's MAC with the measured distance and
 * signal strength.
 */
@Keep
public final class RTTData {
    private final String mac;
    private final int distanceMm;
    private final int distanceStdDevMm;
    private final int rssi;

    public RTTData(String mac, int distanceMm, int distanceStdDevMm, int rssi) {
        this.mac = mac;
        this.distanceMm = distanceMm;
        this.distanceStdDevMm = distanceStdDevMm;
        this.rssi = rssi;
    }

    /**
     * Only valid for a result whose status is success; RTTDatas filters the others out first.
     */
    public RTTData(RangingResult result) {
        this(macOf(result), result.getDistanceMm(), result.getDistanceStdDevMm(), result.getRssi());
    }

    private static String macOf(RangingResult result) {
        MacAddress address = result.getMacAddress();
        return address != null ? address.toString() : null;
    }

    public final String getMac() {
        return this.mac;
    }

    public final int getDistanceMm() {
        return this.distanceMm;
    }

    public final int getDistanceStdDevMm() {
        return this.distanceStdDevMm;
    }

    public final int getRssi() {
        return this.rssi;
    }

    /**
     * Same access point, with signal strengths at most rssiThreshold apart.
     */
    public final boolean matches(RTTData other, int rssiThreshold) {
        if (mac == null ? other.mac != null : !mac.equals(other.mac)) {
            return false;
        }
        return Math.abs(rssi - other.rssi) <= rssiThreshold;
    }

    @Override
    public String toString() {
        return "RTTData(mac=" + mac + ", distanceMm=" + distanceMm + ", distanceStdDevMm=" + distanceStdDevMm + ", rssi=" + rssi + ")";
    }
}
