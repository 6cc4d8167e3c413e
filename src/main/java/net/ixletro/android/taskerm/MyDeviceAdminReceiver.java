package net.ixletro.android.taskerm;

import android.app.AlarmManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserHandle;

import com.fenvolia.taskerm.helper.HelperMonitorService;

/**
 * The app's device administrator: once the user activates it, actions may lock the screen and
 * use the other admin policies it declares.
 */
public class MyDeviceAdminReceiver extends DeviceAdminReceiver {
    /** The unlock method that Android reports a failure of to an administrator: the credential (PIN, pattern or password). */
    private static final int UNLOCK_METHOD_CREDENTIAL = 0;

    /** Someone failed to unlock the device: the Device Unlock Failed event (the login policy lets Android tell the admin). */
    @Override
    public void onPasswordFailed(Context context, Intent intent, UserHandle user) {
        HelperMonitorService.reportDeviceUnlockFailed(context, UNLOCK_METHOD_CREDENTIAL);
    }

    public static ComponentName getComponent(Context context) {
        return new ComponentName(context, MyDeviceAdminReceiver.class);
    }

    /** True when the user has activated the app as a device administrator. */
    public static boolean isActive(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return manager != null && manager.isAdminActive(getComponent(context));
    }

    public static boolean isEnabled(Context context) {
        return isActive(context);
    }

    /** The system screen that asks the user to activate the app as administrator. */
    public static Intent getSettingsIntent(Context context) {
        return new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, getComponent(context));
    }

    /** True when the app may set exact alarms (always before Android 12). */
    public static boolean isExactAlarmAllowed(Context context) {
        if (Build.VERSION.SDK_INT < 31) return true;
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        return manager != null && manager.canScheduleExactAlarms();
    }
}
