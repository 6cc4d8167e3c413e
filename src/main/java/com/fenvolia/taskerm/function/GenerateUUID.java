/*
 * Returns an identifier from MiscUtils.generateUuid wrapped in the function's output; nothing from
 * the input is used.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.util.MiscUtils;

import net.ixletro.android.taskerm.R;

public final class GenerateUUID extends FunctionBase<InputGenerateUUID, OutputGenerateUUID> {
    @Override
    protected int getNameResId() {
        return R.string.generate_uuid;
    }

    @Override
    public OutputGenerateUUID doIt(Context context, InputGenerateUUID input) {
        // Nothing is stored here, so each call asks MiscUtils again.
        return new OutputGenerateUUID(MiscUtils.generateUuid());
    }

    @Override
    protected Class<InputGenerateUUID> getInputClass() {
        return InputGenerateUUID.class;
    }

    @Override
    public Class<OutputGenerateUUID> getOutputClass() {
        return OutputGenerateUUID.class;
    }
}
