/*
 * Maps the PowerManager's current thermal status number to the ThermalStatus constant with the
 * same int value, or returns null.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.os.PowerManager;

import com.fenvolia.taskerm.util.ContextUtils;

public final class GetThermalStatusKt {
    public static final ThermalStatus getCurrentThermalStatus(Context context) {
        PowerManager powerManager = ContextUtils.getPowerManager(context);
        ThermalStatus match = null;
        if (powerManager != null) {
            int currentThermalStatus = powerManager.getCurrentThermalStatus();
            ThermalStatus[] statuses = ThermalStatus.values();
            int count = statuses.length;

            // Linear scan in declaration order: the first constant whose int value matches wins,
            // and an unmatched number leaves match null. For a reported 2, the constant whose
            // getIntValue is 2 is returned.
            for(int index = 0; index < count; ++index) {
                ThermalStatus it = statuses[index];
                if (it.getIntValue() == currentThermalStatus) {
                    match = it;
                    break;
                }
            }

            return match;
        } else {
            return null;
        }
    }
}
