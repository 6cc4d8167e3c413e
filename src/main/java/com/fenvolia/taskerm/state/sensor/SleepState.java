/*
 * Sleep monitor built on SleepStateBase for State arguments. When the base thresholds match, it
 * also writes the stored latest sleep event to the state as output variables. Each new sleep event
 * asks the service to recheck states with id 192.
 */
package com.fenvolia.taskerm.state.sensor;

import android.content.Context;

import com.fenvolia.taskerm.sensormonitor.StateConditionHolder;
import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.util.ResourceStrings;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.State;

public final class SleepState extends SleepStateBase<StateSensor, State, String> {

    private final StateConditionHolder conditionHelper;

    @Override
    public boolean matchesCondition(MonitorService context, SleepInput input, State hasArguments) {
        // The threshold check reads the stored latest event, not the event that triggered the
        // check.
        boolean isConditionMet = super.matchesCondition(context, input, hasArguments);
        if (isConditionMet) {
            Context serviceContext = (Context) context;
            // The stored event is loaded again here for the outputs, and outputs are set only when
            // the condition matches.
            ResourceStrings.setOutputVariables(hasArguments, (Context) context, "Sleep", new OutputSleeping(serviceContext, this.loadLatestSleep(serviceContext)));
        }

        return isConditionMet;
    }

    @Override
    public void onSleepEvent(MonitorService service, SleepingEvent sleepingEvent) {
        // No evaluation happens here. The recheck later calls matchesCondition, which reads the
        // event the base saved just before this call.
        service.requestStateCheck(Integer.valueOf(192));
    }

    public SleepState(StateSensor condition) {
        super();
        this.conditionHelper = new StateConditionHolder((StateBase)condition);
    }
}
