/*
 * Prepares an ADB command that calls setAirplaneMode on the connectivity service through the
 * IConnectivityManager interface, with the on/off value supplied when the command is built or run.
 */
package com.fenvolia.taskerm.net;

import android.content.Context;

import com.fenvolia.taskerm.adb.AdbCommand;

import kotlin.jvm.internal.Intrinsics;

public class AirplaneModeCommand extends AdbCommand {

    public AirplaneModeCommand(Context context, String methodName) {
        super(context, "connectivity", "android.net.IConnectivityManager", "setAirplaneMode");
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(methodName, "methodName");
    }
}
