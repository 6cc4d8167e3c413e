package com.fenvolia.taskerm.sensormonitor;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;

/**
 * The monitor of a condition that needs nothing of its own started: the monitor service (through
 * its helper) reports it. Starting always succeeds, stopping does nothing.
 */
public class StateMonitor<TInput, THasArguments extends HasArguments> implements ConditionMonitor<TInput, THasArguments> {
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
