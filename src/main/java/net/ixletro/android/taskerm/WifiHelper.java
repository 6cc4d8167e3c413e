package net.ixletro.android.taskerm;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/** Wi-Fi calls that the platform hides. */
public final class WifiHelper {
    private WifiHelper() {
    }

    /** The Wi-Fi access point (tethering) through WifiManager itself. */
    public static final class Tether {
        private Tether() {
        }

        /**
         * Turns the access point on or off with the hidden setWifiApEnabled, using the saved access
         * point configuration. False when the call is missing, refused or fails.
         */
        public static boolean setEnabled(WifiManager wifiManager, boolean enabled) {
            try {
                Method setWifiApEnabled = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                return Boolean.TRUE.equals(setWifiApEnabled.invoke(wifiManager, null, enabled));
            } catch (Exception e) {
                TaskerLog.warn("WifiHelper", "setWifiApEnabled " + enabled + ": " + e);
                return false;
            }
        }
    }
}
