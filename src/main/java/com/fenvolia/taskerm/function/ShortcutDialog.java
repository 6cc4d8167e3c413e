/*
 * Shows a shortcut-picking dialog, blocks until it yields a result, and returns that result as a
 * string in the output; doIt never reads the input.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogHelper;

import net.ixletro.android.taskerm.R;

public final class ShortcutDialog extends FunctionBase<InputShortcutDialog, OutputShortcutDialog> {
    @Override
    protected Class<InputShortcutDialog> getInputClass() {
        return InputShortcutDialog.class;
    }

    @Override
    public Class<OutputShortcutDialog> getOutputClass() {
        return OutputShortcutDialog.class;
    }

    @Override
    public OutputShortcutDialog doIt(Context context, InputShortcutDialog input) {
        // blockingGet holds the calling thread until the dialog delivers a value, and the
        // unchecked cast fails with ClassCastException if that value is not a String.
        String shortcut = (String) DialogHelper.showShortcutDialog(context).blockingGet();
        return new OutputShortcutDialog(shortcut);
    }

    @Override
    protected int getNameResId() {
        return R.string.shortcut_dialog;
    }
}
