/*
 * Reports the device's thermal status, from API 29 on, by mapping the PowerManager value to a
 * ThermalStatus.
 */
package com.fenvolia.taskerm.function;

import android.annotation.TargetApi;
import android.content.Context;

import net.ixletro.android.taskerm.R;

public final class GetThermalStatus extends FunctionBase<InputGetThermalStatus, OutputGetThermalStatus> {
    @Override
    protected int getNameResId() {
        return R.string.get_thermal_status;
    }

    @Override
    public int getMinApi() {
        return 29;
    }

    @Override
    @TargetApi(29)
    public OutputGetThermalStatus doIt(Context context, InputGetThermalStatus input) {
        ThermalStatus currentThermalStatus = GetThermalStatusKt.getCurrentThermalStatus(context);
        // Null comes back both when no PowerManager is available and when no ThermalStatus has the
        // reported value; both cases throw this same message.
        if (currentThermalStatus == null) {
            throw new ExceptionFunctions("Couldn't get power manager");
        } else {
            // The context is passed on to the output along with the status.
            return new OutputGetThermalStatus(context, currentThermalStatus);
        }
    }

    @Override
    protected Class<InputGetThermalStatus> getInputClass() {
        return InputGetThermalStatus.class;
    }

    @Override
    public Class<OutputGetThermalStatus> getOutputClass() {
        return OutputGetThermalStatus.class;
    }
}
