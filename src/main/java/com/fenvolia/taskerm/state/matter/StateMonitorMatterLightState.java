/*
 * Monitor for the Matter light state that passes every ConditionMonitor call (start, match,
 * condition check, event handling and stop) unchanged to a MatterLightMonitorHelper built for the
 * same state. It has no monitoring logic of its own, and the TargetApi annotation ties it to API
 * level 28.
 */
package com.fenvolia.taskerm.state.matter;

import android.annotation.TargetApi;

import com.fenvolia.taskerm.configurable.ConditionMonitor;
import com.fenvolia.taskerm.state.StateMonitor;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.State;

@TargetApi(28)
public final class StateMonitorMatterLightState extends StateMonitor implements ConditionMonitor<MatterLightInput, State> {

    /**
     * Created once in the constructor and shared by all five forwarded calls, so any state it
     * keeps between isSatisfied and stopMonitoring lives in this object.
     */
    private final MatterLightMonitorHelper stateMonitorHelper;
    private final MatterLightState state;

    @Override
    public boolean isSatisfied(MonitorService service) {
        return stateMonitorHelper.isSatisfied(service);
    }

    public boolean matchesCondition(MonitorService context, MatterLightInput input, State hasArguments) {
        return stateMonitorHelper.matchesCondition(context, input, hasArguments);
    }

    public boolean isConditionMet(MonitorService service, ProjectScene profile, State state, MatterLightInput input) {
        return stateMonitorHelper.isConditionMet(service, profile, state, input);
    }

    @Override
    public void stopMonitoring(MonitorService service) {
        stateMonitorHelper.stopMonitoring(service);
    }

    public void handleMonitorEvent(MonitorService service, ProjectScene profile, State state, MatterLightInput input) {
        stateMonitorHelper.handleMonitorEvent(service, profile, state, input);
    }

    public StateMonitorMatterLightState(MatterLightState state) {
        super("MatterLightState", state);
        this.stateMonitorHelper = new MatterLightMonitorHelper(state);
        this.state = state;
    }
}
