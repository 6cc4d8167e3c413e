package com.fenvolia.taskerm.sensormonitor;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;

/**
 * The monitor of a condition that needs nothing of its own started: the monitor service (through
 * its helper) reports it. Starting always succeeds, stopping does nothing.
 */
public class StateMonitor<TInput, THasArguments extends HasArguments> implements ConditionMonitor<TInput, THasArguments> {
    private final String name;
    private final ConditionBase<?, ?, ?, ?, ?, ?> conditionBase;

    /**
     * A monitor without a name of its own, e.g. the shared one of a MonitorEventBase.
     */
    public StateMonitor() {
        this(null, null);
    }

    /**
     * name is used in logs; conditionBase is the state or event this monitor serves.
     */
    public StateMonitor(String name, ConditionBase<?, ?, ?, ?, ?, ?> conditionBase) {
        this.name = name;
        this.conditionBase = conditionBase;
    }

    public final String getName() {
        return this.name;
    }

    public final ConditionBase<?, ?, ?, ?, ?, ?> getConditionBase() {
        return this.conditionBase;
    }

    @Override
    public boolean start(MonitorService monitorService) {
        return true;
    }

    @Override
    public boolean start(MonitorService monitorService, ProjectScene projectScene, THasArguments hasArguments, TInput input) {
        return true;
    }

    @Override
    public void stop(MonitorService monitorService) {
    }

    @Override
    public void stop(MonitorService monitorService, ProjectScene projectScene, THasArguments hasArguments, TInput input) {
    }
}
