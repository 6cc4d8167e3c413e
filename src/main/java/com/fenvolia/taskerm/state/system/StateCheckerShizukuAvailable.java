/*
 * Checks the Shizuku-available state by asking the ShizukuHelper singleton whether Shizuku is
 * available. The monitor service, value and state context arguments are all ignored.
 */
package com.fenvolia.taskerm.state.system;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuHelper;
import com.fenvolia.taskerm.state.StateChecker;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.StateContext;

public final class StateCheckerShizukuAvailable extends StateChecker<ShizukuAvailableValue, StateShizukuAvailable
        , StateEditShizukuAvailable, StateMonitorShizukuAvailable, StateCheckerShizukuAvailable> {
    public StateCheckerShizukuAvailable(StateShizukuAvailable stateShizukuAvailable) {
        super(stateShizukuAvailable);
    }

    @Override
    public boolean check(MonitorService monitorService, ShizukuAvailableValue shizukuAvailableValue, StateContext stateTaskerContext) {
        // The answer depends only on the helper, so every value and context gets the same result
        // at a given moment.
        return ShizukuHelper.INSTANCE.isAvailable();
    }
}
