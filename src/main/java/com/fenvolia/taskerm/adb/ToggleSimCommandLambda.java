/*
 * Produces a setSimPowerStateForSlot call by asking two questions in order: first a SIM slot, then
 * enable or disable. Each blockingGet waits on the calling thread, and a missing or cancelled
 * answer to the second dialog becomes a RuntimeException instead of a command.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.dialog.TextBoxDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class ToggleSimCommandLambda extends Lambda implements Function0 {
    final Activity activity;

    @Override
    public Object invoke() {
        return getCommand();
    }

    // Asks for the SIM slot and the wanted state, then builds the power state call
    public final String getCommand() {
        // The slot is taken as returned and is not checked before it is placed in the call text.
        Integer sim = DialogHelper.pickSimSlot(this.activity).blockingGet();
        DialogResult3 toEnable = DialogHelper.showDialog(new TextBoxDialog(this.activity, R.string.pl_action, R.string.enable_or_disable, R.string.ml_enable, R.string.ml_disable, 0, false, 0, null, 0, null, 2016, null)).blockingGet();
        // The null check must come before isCancelled() so that an absent result fails with its
        // own message instead of a NullPointerException.
        if (toEnable == null) {
            throw new RuntimeException("No state selected");
        } else if (toEnable.isCancelled()) {
            throw new RuntimeException("Cancelled");
        } else {
            String str;
            // Enable maps to "1" and disable to "0", so slot 1 with enable gives
            // "phone.setSimPowerStateForSlot(1,1)".
            if (toEnable.isPositive()) {
                str = "1";
            } else {
                str = "0";
            }
            return "phone.setSimPowerStateForSlot(" + sim + "," + str + ")";
        }
    }

    ToggleSimCommandLambda(Activity activity) {
        super(0);
        this.activity = activity;
    }
}
