/*
 * Holds one RTT scan as an RTTDatas list, with MAC lookup and a comparison against another
 * reading. matches walks this reading's entries, finds each one's MAC in the other reading via
 * forMac, and defers to RTTData.matches with the RSSI threshold.
 */
package com.fenvolia.taskerm.rtt;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

@Keep
public final class RTTReading {
    private final RTTDatas rttDatas;

    public RTTReading(RTTDatas rttDatas) {
        Intrinsics.checkParameterIsNotNull(rttDatas, "rttDatas");
        this.rttDatas = rttDatas;
    }

    public final RTTDatas getRttDatas() {
        return this.rttDatas;
    }

    /**
     * A linear scan that returns the first entry whose MAC equals mac, compared null-safely, or
     * null when none does.
     */
    private final RTTData forMac(String mac) {
        Object obj;
        Iterator it = this.rttDatas.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual((Object) ((RTTData) obj).getMac(), (Object) mac)) {
                break;
            }
        }
        return (RTTData) obj;
    }

    // every entry needs a matching entry for the same MAC in the other reading
    public final boolean matches(RTTReading other, int rssiThreshold) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        Iterable datas = this.rttDatas;
        for (Object rttData : datas) {

            RTTData otherData = other.forMac(((RTTData) rttData).getMac());
            if (otherData == null || !otherData.matches((RTTData) rttData, rssiThreshold)) {
                return false;
            }
        }
        return true;
    }

    public final List<String> getMacs() {
        return rttDatas.getMacs();
    }
}
