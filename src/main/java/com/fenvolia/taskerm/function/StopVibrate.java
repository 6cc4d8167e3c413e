/*
 * Cancels any ongoing vibration on the device's vibrator and returns an empty output; doIt never
 * reads the input.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.os.Vibrator;

import com.fenvolia.taskerm.util.ContextUtils;

import net.ixletro.android.taskerm.R;

public final class StopVibrate extends FunctionBase<InputStopVibrate, OutputStopVibrate> {

    @Override
    protected Class<InputStopVibrate> getInputClass() {
        return InputStopVibrate.class;
    }

    @Override
    public Class<OutputStopVibrate> getOutputClass() {
        return OutputStopVibrate.class;
    }

    @Override
    public OutputStopVibrate doIt(Context context, InputStopVibrate input) {
        Vibrator vibrator = ContextUtils.getVibrator(context);
        // The vibrator lookup may return null, and in that case nothing is cancelled but the
        // function still returns an empty output.
        if (vibrator != null) {
            vibrator.cancel();
        }
        return new OutputStopVibrate();
    }

    @Override
    protected int getNameResId() {
        return R.string.stop_vibrate;
    }
}
