/*
 * Reports Shizuku's state as four flags taken from ShizukuCompat at call time: installed, running,
 * permission held, and enabled for this context.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuCompat;

import net.ixletro.android.taskerm.R;

public final class CheckShizuku extends FunctionBase<InputShizuku, OutputShizuku> {
    @Override
    protected int getNameResId() {
        return R.string.check_shizuku;
    }

    @Override
    public OutputShizuku doIt(Context context, InputShizuku input) {
        // The flags are read one after another, so each reflects the moment it is queried; the
        // input is not used.
        return new OutputShizuku(ShizukuCompat.isInstalled(), ShizukuCompat.isRunning(), ShizukuCompat.instance.hasPermission(), ShizukuCompat.isEnabled(context));
    }

    @Override
    protected Class<InputShizuku> getInputClass() {
        return InputShizuku.class;
    }

    @Override
    public Class<OutputShizuku> getOutputClass() {
        return OutputShizuku.class;
    }
}
