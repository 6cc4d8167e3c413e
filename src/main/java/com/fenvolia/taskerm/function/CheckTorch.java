/*
 * Produces an on or off output from the Boolean that TorchUtil's setFirstCameraTorch returns,
 * waiting for that result.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.util.TorchUtil;

import net.ixletro.android.taskerm.R;

public final class CheckTorch extends FunctionBase<InputCheckTorch, OutputCheckTorch> {
    @Override
    protected int getNameResId() {
        return R.string.check_torch;
    }

    @Override
    public OutputCheckTorch doIt(Context context, InputCheckTorch input) {
        // The input is not read; the Boolean result is unboxed into the output's single flag.
        Boolean torchState = (new TorchUtil(context)).setFirstCameraTorch().blockingGet();
        boolean isOn = torchState;
        return new OutputCheckTorch(isOn);
    }

    @Override
    protected Class<InputCheckTorch> getInputClass() {
        return InputCheckTorch.class;
    }

    @Override
    public Class<OutputCheckTorch> getOutputClass() {
        return OutputCheckTorch.class;
    }
}
