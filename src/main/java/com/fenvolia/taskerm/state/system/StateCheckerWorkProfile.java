/*
 * Checks the work profile state by passing the monitor service, as a context, to
 * ContextUtils.isWorkProfileAvailable. The value and state context are unused, so the answer
 * depends only on the device's current profile state.
 */
package com.fenvolia.taskerm.state.system;

import android.annotation.TargetApi;
import android.os.Build;

import com.fenvolia.taskerm.state.StateChecker;
import com.fenvolia.taskerm.util.ContextUtils;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.StateContext;

public final class StateCheckerWorkProfile extends StateChecker<WorkProfileValue, StateWorkProfile
        , StateEditWorkProfile, StateMonitorWorkProfile, StateCheckerWorkProfile> {
    public StateCheckerWorkProfile(StateWorkProfile stateWorkProfile) {
        super(stateWorkProfile);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.P)
    public boolean check(MonitorService monitorService, WorkProfileValue workProfileValue, StateContext stateTaskerContext) {
        return ContextUtils.isWorkProfileAvailable(monitorService);
    }
}
