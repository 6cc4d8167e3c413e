/*
 * Reports whether wireless ADB is available by running AdbWifi's availability check and wrapping
 * the result in the function's output.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.adb.AdbWifi;

import net.ixletro.android.taskerm.R;

public final class CheckADBWifi extends FunctionBase<InputADBWifi, OutputADBWifi> {
    @Override
    protected int getNameResId() {
        return R.string.check_adb_wifi;
    }

    @Override
    public OutputADBWifi doIt(Context context, InputADBWifi input) {
        // blockingGet makes this call wait for the check on the calling thread; the Boolean is
        // then unboxed.
        Boolean result = (new AdbWifi(context)).checkAvailable().blockingGet();
        boolean canAccess = result;
        return new OutputADBWifi(canAccess);
    }

    @Override
    protected Class<InputADBWifi> getInputClass() {
        return InputADBWifi.class;
    }

    @Override
    public Class<OutputADBWifi> getOutputClass() {
        return OutputADBWifi.class;
    }
}
