package net.ixletro.android.taskerm;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

/** Access to the phone service's internal interface, through TelephonyManager's hidden getITelephony. */
public final class TelephonyUtils {
    private TelephonyUtils() {
    }

    /** The phone service's interface, or null (logged with the reason it was wanted) when it can't be had. */
    public static ITelephony getTelephony(Context context, String reason) {
        try {
            TelephonyManager manager = context.getSystemService(TelephonyManager.class);
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method.setAccessible(true);
            return (ITelephony) method.invoke(manager);
        } catch (Exception e) {
            TaskerLog.error("Telephony", reason + ": " + e);
            return null;
        }
    }
}
