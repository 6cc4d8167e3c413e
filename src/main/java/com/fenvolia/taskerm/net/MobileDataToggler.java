/*
 * Switches mobile data on or off by trying privileged routes in turn and stopping at the first
 * that reports success. waitForToggleState tries Shizuku, then root, then an ADB connection to
 * localhost, and all three run the same svc data command. Only after those does it write the
 * mobile_data setting in both the global and secure tables. Only that last route is checked
 * afterwards, by waiting for isToggled to reflect the requested state.
 */
package com.fenvolia.taskerm.net;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuCompat;
import com.fenvolia.taskerm.action.ToggleController;
import com.fenvolia.taskerm.action.ToggleState;
import com.fenvolia.taskerm.adb.AdbWifi;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Completable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.RootShell;
import net.ixletro.android.taskerm.TaskerAction;

public final class MobileDataToggler implements ToggleController {
    private final Context context;

    public MobileDataToggler(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    @Override
    public Completable waitForState(boolean state, TaskerAction action, long sleepBetweenChecks, long timeout, long delay) {
        return ToggleController.DefaultImpls.waitForState(this, state, action, sleepBetweenChecks, timeout, delay);
    }

    @Override
    public SimpleResult waitForToggleState(final boolean state, ToggleState input, CoroutineScope coroutineScope, Bundle taskVars, final TaskerAction action) {
        // confirms that mobile data actually reached the requested state
        final class StateCheck {
            /**
             * Blocks on the controller's wait helper and treats a null result as the state having
             * been reached. It is used only after the settings writes.
             */
            public final boolean verify() {
                return ToggleController.DefaultImpls.waitForStateWithDefaults(MobileDataToggler.this, state, action, 100L, 2000L, 0L, 16, null).blockingGet() == null;
            }
        }
        StateCheck stateCheck = new StateCheck();
        // The order of the checks is the order of preference: a later route runs only when every
        // earlier one was unavailable or failed.
        boolean shizukuAvailable = ShizukuCompat.Companion.isAvailable();
        if (shizukuAvailable && checkMobileDataShizuku(state, coroutineScope)) {
            return new SuccessResult();
        }
        // canRoot is awaited with blockingGet, so this method blocks the calling thread. The svc
        // command runs only when root is reported available.
        if (RootAccess.canRoot(this.context, true).blockingGet().booleanValue() && checkMobileDataSvc(state, coroutineScope)) {
            return new SuccessResult();
        }
        final class AdbToggle extends Lambda implements Function0 {
            AdbToggle() {
                super(0);
            }

            @Override
            public Object invoke() {
                return run();
            }

            /**
             * Runs the svc command over ADB on localhost, at the port stored in the app's
             * settings, and blocks for its output.
             */
            public final String run() {
                return new AdbWifi(getContext()).runCommand(buildSvcCommand(state), 1000, false, com.fenvolia.taskerm.settings.AppSettingsKt.getAdbWifiPort(getContext()), "localhost", false).blockingGet();
            }
        }
        // A non-null command output counts as success. A null from tryOrNull means this route
        // failed, and control moves on to the secure settings.
        if (((String) ResourceStrings.tryOrNull(null, new AdbToggle(), 1, null)) != null) {
            return new SuccessResult();
        }
        // Without permission to write secure settings no route is left, so the error names every
        // mechanism that was tried.
        if (!ContextUtils.canWriteSecureSettings(this.context)) {
            return ResultFactory.error("Can't toggle mobile data without root, Shizuku, local Wifi ADB or permission to write secure settings");
        }
        String toPut;
        // The setting takes "1" for on and "0" for off.
        if (state) {
            toPut = "1";
        } else {
            toPut = "0";
        }
        // The global table is written first, and a failure there returns before the secure table
        // is touched.
        if (!SecureSettingsHelper.writeSetting(this.context, new SecureSettingWrite(SecureSettingType.Global, "mobile_data", toPut, false, 0, 0, 48, null)).blockingGet().booleanValue()) {
            return ResultFactory.error("Can't toggle global setting");
        }
        if (!SecureSettingsHelper.writeSetting(this.context, new SecureSettingWrite(SecureSettingType.Secure, "mobile_data", toPut, false, 0, 0, 48, null)).blockingGet().booleanValue()) {
            return ResultFactory.error("Can't toggle secure setting");
        }
        // A successful settings write does not by itself mean data changed, so success is reported
        // only once isToggled matches the requested state.
        if (stateCheck.verify()) {
            return new SuccessResult();
        }
        return ResultFactory.error("Couldn't toggle mobile data on this device");
    }

    private final boolean checkMobileDataSvc(boolean state, CoroutineScope coroutineScope) {
        // Success means the root shell returned exit code 0.
        return RootShell.run(true, 5000L, buildSvcCommand(state), false, coroutineScope) == 0;
    }

    private final boolean checkMobileDataShizuku(boolean state, CoroutineScope coroutineScope) {
        // Succeeds only when the Shizuku shell result reports success.
        return Shell.Companion.runShizuku(this.context, coroutineScope, buildSvcCommand(state), "mobile network", 5000L).blockingGet().isSuccess();
    }

    private final String buildSvcCommand(boolean state) {
        // true gives "svc data enable" and false gives "svc data disable"; all three shell routes
        // send this same text.
        return "svc data " + (state ? "enable" : "disable");
    }

    @Override
    public boolean isToggled(TaskerAction action) {
        // An unknown state (null) is reported as off.
        Boolean enabled = ContextUtils.isMobileDataEnabled(this.context);
        return enabled != null ? enabled.booleanValue() : false;
    }
}
