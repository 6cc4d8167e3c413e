package net.ixletro.android.taskerm;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.provider.Telephony;

import java.lang.reflect.Method;

/**
 * Reaches system features that need reflection or special access: classes and methods by name,
 * the camera list, persistable URI grants, battery optimisation, the default SMS app, Wi-Fi
 * tethering and the Wi-Fi access point state.
 */
public final class TaskerPermissions {
    private static final String TAG = "TaskerPermissions";

    public static final CameraMirror cameraMirror = new CameraMirror();
    public static final DefaultSms defaultSms = new DefaultSms();
    public static final Tether tether = new Tether();
    public static final WifiApi wifiApi = new WifiApi();

    private TaskerPermissions() {
    }

    /**
     * The class with that name, or null (logged) when it can't be loaded.
     */
    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            TaskerLog.warn(TAG, "no class " + className);
            return null;
        }
    }

    /**
     * The method with that name and parameter types, also a hidden one, or null (logged).
     */
    public static Method findMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        if (cls == null) return null;
        try {
            Method method = cls.getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException | SecurityException e) {
            TaskerLog.warn(TAG, "no method " + cls.getName() + "." + name);
            return null;
        }
    }

    /**
     * Calls the method on target (ignored for a static method); a failure is logged with callerId
     * and gives null.
     */
    public static Object invokeMethod(Method method, Object target, int callerId, Object... args) {
        if (method == null) return null;
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            TaskerLog.warn(TAG, "call " + callerId + " to " + method.getName() + " failed: " + e);
            return null;
        }
    }

    public static final class CameraMirror {
        public CameraManager getCameraManager(Context context) {
            return context.getSystemService(CameraManager.class);
        }

        /**
         * The camera ids, empty when the camera service can't be reached.
         */
        public String[] getCameraIdList(CameraManager cameraManager) {
            try {
                return cameraManager.getCameraIdList();
            } catch (CameraAccessException e) {
                TaskerLog.warn(TAG, "can't list cameras: " + e.getMessage());
                return new String[0];
            }
        }
    }

    public static final class UriPermission {
        /**
         * Keeps access to the picked document across restarts; readOnly 1 keeps read access only,
         * 0 read and write.
         */
        public static void takePersistable(ContentResolver contentResolver, Uri uri, int readOnly) {
            int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION;
            if (readOnly == 0) flags |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            try {
                contentResolver.takePersistableUriPermission(uri, flags);
            } catch (SecurityException e) {
                TaskerLog.warn(TAG, "can't keep access to " + uri + ": " + e.getMessage());
            }
        }
    }

    public static final class BatteryOptimizations {
        public static boolean isIgnoring(PowerManager powerManager, String packageName) {
            return powerManager.isIgnoringBatteryOptimizations(packageName);
        }
    }

    public static final class DefaultSms {
        // The default SMS app exists on every Android version the app runs on (API 19 and later)
        public boolean isSupported() {
            return true;
        }

        public String getCurrentPackage(Context context) {
            return Telephony.Sms.getDefaultSmsPackage(context);
        }
    }

    public static final class Tether {
        private static Object callConnectivity(Context context, String methodName) {
            ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
            return invokeMethod(findMethod(ConnectivityManager.class, methodName, new Class<?>[0]), manager, -1);
        }

        /**
         * The interface name patterns the system tethers over Wi-Fi; empty when unknown.
         */
        public String[] getRegexes(Context context) {
            Object regexes = callConnectivity(context, "getTetherableWifiRegexs");
            return regexes instanceof String[] ? (String[]) regexes : new String[0];
        }

        /**
         * What the system reports about tethering support: "true", "false" or "unknown".
         */
        public String getSupportedInfo(Context context) {
            Object supported = callConnectivity(context, "isTetheringSupported");
            return supported == null ? "unknown" : supported.toString();
        }

        public boolean isSupported(Context context) {
            return wifiApi.isAvailable() && getRegexes(context).length > 0;
        }
    }

    public static final class WifiApi {
        private final Method getApState = findMethod(WifiManager.class, "getWifiApState", new Class<?>[0]);

        public boolean isAvailable() {
            return getApState != null;
        }

        /**
         * The access point state as a WifiManager.WIFI_STATE_* value; WIFI_STATE_UNKNOWN when it
         * can't be read or the access point failed.
         */
        public int getState(WifiManager wifiManager) {
            Object state = invokeMethod(getApState, wifiManager, -1);
            if (!(state instanceof Integer)) return WifiManager.WIFI_STATE_UNKNOWN;
            int apState = (Integer) state;
            // WIFI_AP_STATE_DISABLING..WIFI_AP_STATE_FAILED are 10..14, in the same order as
            // WIFI_STATE_DISABLING..WIFI_STATE_UNKNOWN
            return apState >= 10 ? apState - 10 : apState;
        }
    }
}
