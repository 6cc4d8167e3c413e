package net.ixletro.android.taskerm;

import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The broadcast a clock app sends when its alarm has been dismissed, so that after an alarm alert
 * is blocked the clock and the apps listening to it see the alarm as done.
 */
public final class DoneIntentFactory {
    /** Clock package and the action of its done broadcast, in the order they are looked for. */
    private static final String[][] CLOCKS = {
            {"com.google.android.deskclock", "com.android.deskclock.ALARM_DONE"},
            {"com.android.deskclock", "com.android.deskclock.ALARM_DONE"},
            {"com.htc.android.worldclock", "com.htc.android.worldclock.ALARM_DONE"},
            {"com.sonyericsson.organizer", "com.sonyericsson.alarm.ALARM_DONE"},
            {"com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.ALARM_DONE"},
    };

    private DoneIntentFactory() {
    }

    /** The done broadcast of the first known clock app that is installed; null when there is none. */
    public static Intent create(PackageManager packageManager) {
        for (String[] clock : CLOCKS) {
            try {
                packageManager.getPackageInfo(clock[0], 0);
                return new Intent(clock[1]);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: try the next one
            }
        }
        return null;
    }
}
