/*
 * Reports root availability as whether running the shell command that reads /proc/cmdline
 * succeeded.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.util.Shell;

import net.ixletro.android.taskerm.R;

public final class CheckRoot extends FunctionBase<InputCheckRoot, OutputCheckRoot> {
    @Override
    protected int getNameResId() {
        return R.string.check_root;
    }

    @Override
    public OutputCheckRoot doIt(Context context, InputCheckRoot input) {
        // The command's success, not its output, is what gets reported; the call blocks until the
        // command finishes.
        boolean isSuccessful = Shell.Companion.runCommand("cat /proc/cmdline").blockingGet().isSuccessful();
        return new OutputCheckRoot(isSuccessful);
    }

    @Override
    protected Class<InputCheckRoot> getInputClass() {
        return InputCheckRoot.class;
    }

    @Override
    public Class<OutputCheckRoot> getOutputClass() {
        return OutputCheckRoot.class;
    }
}
