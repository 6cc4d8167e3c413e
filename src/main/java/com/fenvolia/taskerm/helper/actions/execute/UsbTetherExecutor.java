/*
 * Starts or stops USB tethering through TetherReflection on behalf of an execution service. The
 * single method picks start or stop from its flag and passes the fixed name "tetherUsb" where an
 * action name goes. It sends every log message from that call to TaskerLog under the "E" tag and
 * returns the reflection helper's result unchanged.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.annotation.SuppressLint;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.fenvolia.taskerm.tether.TetherReflection;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerLog;

import org.jetbrains.annotations.NotNull;

@SuppressLint({"PrivateApi"})
public final class UsbTetherExecutor {
    private final ExecuteService service;

    public UsbTetherExecutor(@NotNull ExecuteService service2) {
        Intrinsics.checkParameterIsNotNull(service2, "service");
        this.service = service2;
    }

    public final SimpleResult toggleUsbTether(boolean enable) {
        if (enable) {
            return TetherReflection.startUsbTether(this.service, "tetherUsb", (Function1<String, Unit>) log -> {
                TaskerLog.log("E", log);
                return Unit.INSTANCE;
            });
        }
        return TetherReflection.stopUsbTether(this.service, "tetherUsb", (Function1<String, Unit>) log -> {
            TaskerLog.log("E", log);
            return Unit.INSTANCE;
        });
    }
}
