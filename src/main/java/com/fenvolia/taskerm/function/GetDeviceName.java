/*
 * Returns the device name that MiscUtils.getDeviceName emits, waiting for it on the calling
 * thread.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.util.MiscUtils;

import net.ixletro.android.taskerm.R;

public final class GetDeviceName extends FunctionBase<InputGetDeviceName, OutputGetDeviceName> {
    @Override
    protected int getNameResId() {
        return R.string.get_device_name;
    }

    @Override
    public OutputGetDeviceName doIt(Context context, InputGetDeviceName input) {
        // The emitted value is typed Object and cast to String; a value of any other type would
        // fail the cast with a ClassCastException.
        Object result = MiscUtils.getDeviceName(context).blockingGet();
        String bluetoothDeviceName = (String)result;
        return new OutputGetDeviceName(bluetoothDeviceName);
    }

    @Override
    protected Class<InputGetDeviceName> getInputClass() {
        return InputGetDeviceName.class;
    }

    @Override
    public Class<OutputGetDeviceName> getOutputClass() {
        return OutputGetDeviceName.class;
    }
}
