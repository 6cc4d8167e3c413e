package com.fenvolia.taskerm.state.matter;

import com.fenvolia.taskerm.state.StateChecker;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateContext;

/** Asks the state's monitor whether the configured devices match, as it does when it is triggered. */
public final class StateCheckerMatterLightState extends StateChecker {
    public StateCheckerMatterLightState(MatterLightState state) {
        super(state);
    }

    @Override
    public boolean check(MonitorService service, Object input, StateContext taskerContext) {
        return ((MatterLightState) getStateBase()).getMonitor().matchesCondition(service, (MatterLightInput) input, (State) taskerContext);
    }
}
