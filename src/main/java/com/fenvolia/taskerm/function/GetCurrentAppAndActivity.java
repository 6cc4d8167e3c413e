/*
 * Reports the component returned by ContextUtils.getCurrentComponent, with PermissionRequester's
 * activity permissions declared as required.
 */
package com.fenvolia.taskerm.function;

import android.content.ComponentName;
import android.content.Context;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.PermissionRequester;

import net.ixletro.android.taskerm.R;

public final class GetCurrentAppAndActivity extends FunctionBase<InputGetCurrentAppAndActivity, OutputGetCurrentAppAndActivity> {
    @Override
    protected int getNameResId() {
        return R.string.get_current_activity;
    }

    /**
     * The permissions listed come from PermissionRequester's activity permission set and do not
     * depend on the input.
     */
    @Override
    protected String[] getPermissions(Context context, InputGetCurrentAppAndActivity input) {
        return PermissionRequester.Companion.getActivityPermissions();
    }

    @Override
    public OutputGetCurrentAppAndActivity doIt(Context context, InputGetCurrentAppAndActivity input) {
        ComponentName componentName = ContextUtils.getCurrentComponent(context);
        // A null component becomes an ExceptionFunctions error rather than an output holding null,
        // so callers get either a component or a failure.
        if (componentName == null) {
            throw new ExceptionFunctions("Couldn't get current app info");
        } else {
            return new OutputGetCurrentAppAndActivity(componentName);
        }
    }

    @Override
    protected Class<InputGetCurrentAppAndActivity> getInputClass() {
        return InputGetCurrentAppAndActivity.class;
    }

    @Override
    public Class<OutputGetCurrentAppAndActivity> getOutputClass() {
        return OutputGetCurrentAppAndActivity.class;
    }
}
