package com.fenvolia.taskerm.configurable;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;

/**
 * A condition's monitor as the monitor service drives it: started and stopped for the service as
 * a whole, and for each profile's configured condition (its arguments and the input they give).
 */
public interface ConditionMonitor<TInput, THasArguments extends HasArguments> {
    /** Starts watching for the service; false when it couldn't. */
    boolean isSatisfied(MonitorService service);

    void stopMonitoring(MonitorService service);

    /** Starts watching for one profile's condition; false when it couldn't. */
    boolean isConditionMet(MonitorService service, ProjectScene profile, THasArguments hasArguments, TInput input);

    /** Stops watching for one profile's condition. */
    void handleMonitorEvent(MonitorService service, ProjectScene profile, THasArguments hasArguments, TInput input);
}
