/*
 * Uninstalls the app named in the input, either through a generic uninstall action or, when root
 * is requested, by running pm uninstall in a root shell. Each failure throws ExceptionFunctions.
 * The surrounding catch passes any throwable through sneakyThrow, so errors leave doIt as they
 * were thrown, without wrapping.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.genericaction.GenericActionUninstallApp;
import com.fenvolia.taskerm.util.AppBasic;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.SimpleResult;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.RootAccess;

public final class UninstallApp extends FunctionBase<InputUninstallApp,OutputUninstallApp> {
    @Override
    protected Class<InputUninstallApp> getInputClass() {
        return InputUninstallApp.class;
    }

    @Override
    public Class<OutputUninstallApp> getOutputClass() {
        return OutputUninstallApp.class;
    }

    @Override
    public OutputUninstallApp doIt(Context context, InputUninstallApp input) {
        try {
            AppBasic app = input.getApp();
            String packageName = app.getPackageName();
            String appName;
            // The installed check runs first, so a missing package fails with its package name
            // before getName is read for the later messages.
            if (!app.isInstalled()) {
                throw new ExceptionFunctions("Couldn't find " + packageName);
            }
            appName = app.getName();
            if (!input.getUseRoot()) {
                // blockingGet makes doIt wait until the uninstall action reports its result.
                SimpleResult uninstallResult = new GenericActionUninstallApp(packageName).run(context).blockingGet();
                if (!uninstallResult.isSuccess()) {
                    throw new ExceptionFunctions("Couldn't uninstall " + appName);
                }
            } else {
                // The root check is awaited before any shell command runs, so an unrooted device
                // fails with its own message rather than as a failed uninstall.
                if (RootAccess.isRooted(context, true).blockingGet().booleanValue()) {
                    // 2 is the default-argument mask for the omitted parameter
                    if (!Shell.Companion.runCommand("pm uninstall " + packageName).blockingGet().succeeded()) {
                        throw new ExceptionFunctions("Couldn't uninstall " + appName + " with root");
                    }
                } else {
                    throw new ExceptionFunctions("Device is not rooted");
                }
            }
            return new OutputUninstallApp();
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it only lets the method
            // end without a return.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected int getNameResId() {
        return R.string.uninstall_app;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
