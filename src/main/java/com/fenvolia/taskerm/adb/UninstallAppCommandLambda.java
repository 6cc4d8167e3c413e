/*
 * Turns an app the user picks into a "pm uninstall" command, waiting on the calling thread for the
 * picker's result. If no package name comes back, a RuntimeException is thrown.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.TaskResult;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UninstallAppCommandLambda extends Lambda implements Function0 {
    final Activity activity;

    @Override
    public Object invoke() {
        return getCommand();
    }

    // Lets the user pick an app and builds the uninstall command for its package
    public final String getCommand() {
        TaskResult terms = (TaskResult) DialogHelper.pickApp((Context) this.activity, null, null, false, null, 30, null).blockingGet();
        String str = "No app selected";
        // A null result and a result whose value is null both fall through to the same "No app
        // selected" exception.
        if (terms != null) {
            String packageName = (String) terms.getValue();
            if (packageName != null) {
                // A picked package such as "com.example.app" yields "pm uninstall
                // com.example.app".
                return "pm uninstall " + packageName;
            }
        }
        throw new RuntimeException(str);
    }

    UninstallAppCommandLambda(Activity activity) {
        super(0);
        this.activity = activity;
    }
}
