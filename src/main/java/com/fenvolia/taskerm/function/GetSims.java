/*
 * Lists the SIMs returned by PhoneAccountLookup for this context, with the READ_PHONE_STATE
 * permission declared as required.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.telephony.PhoneAccountLookup;

import net.ixletro.android.taskerm.R;

public final class GetSims extends FunctionBase<InputGetSims, OutputGetSims> {
    @Override
    protected int getNameResId() {
        return R.string.get_sims;
    }

    @Override
    public OutputGetSims doIt(Context context, InputGetSims input) {
        return new OutputGetSims(PhoneAccountLookup.INSTANCE.getSims(context));
    }

    /**
     * Returns the same single permission whatever the input; a new array is built on every call.
     */
    @Override
    protected String[] getPermissions(Context context, InputGetSims input) {
        return new String[]{"android.permission.READ_PHONE_STATE"};
    }

    @Override
    protected Class<InputGetSims> getInputClass() {
        return InputGetSims.class;
    }

    @Override
    public Class<OutputGetSims> getOutputClass() {
        return OutputGetSims.class;
    }
}
