/*
 * Builds the netpolicy shell command for Data Saver by showing an on/off dialog and waiting for
 * the answer, and invoke returns that text to the Single made by DataSaverCommand.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.ResourceStrings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class DataSaverCommandLambda extends Lambda implements Function0 {
    final Activity activity;

    @Override
    public Object invoke() {
        return getCommand();
    }

    // Asks for the Data Saver state and appends the answer to the netpolicy command
    public final String getCommand() {
        // The boolean from isPositive() is concatenated, so "on" gives "cmd netpolicy set
        // restrict-background true" and "off" ends in "false"; blockingGet holds the calling
        // thread until the dialog closes.
        return "cmd netpolicy set restrict-background " + DialogHelper.showOnOffDialog(this.activity, ResourceStrings.getString(R.string.data_saver_mode, (Context) this.activity, new Object[0]), null, 0, 12, null).blockingGet().isPositive();
    }

    DataSaverCommandLambda(Activity activity) {
        super(0);
        this.activity = activity;
    }
}
