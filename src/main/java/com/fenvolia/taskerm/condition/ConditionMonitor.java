package com.fenvolia.taskerm.condition;

import com.fenvolia.taskerm.sensormonitor.ConditionBase;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.TaskerContext;

/**
 * Watches for one condition definition (a state or an event) on behalf of the monitor service,
 * under a name used in logs and as the key of the outputs it sets. Watching starts and stops for
 * the service as a whole; onMonitorEvent ends it for one profile's configured condition.
 */
public abstract class ConditionMonitor {
    private final String name;
    private final ConditionBase<?, ?, ?, ?, ?, ?> condition;

    public ConditionMonitor(String name, ConditionBase<?, ?, ?, ?, ?, ?> condition) {
        this.name = name;
        this.condition = condition;
    }

    public final String getName() {
        return name;
    }

    public final ConditionBase<?, ?, ?, ?, ?, ?> getCondition() {
        return condition;
    }

    /** Starts watching (e.g. registers a receiver); false when it couldn't. By default isSatisfied decides. */
    public boolean startMonitoring(MonitorService service) {
        return isSatisfied(service);
    }

    /** The name that monitors which also serve as a configurable ConditionMonitor give startMonitoring; nothing to start by default. */
    public boolean isSatisfied(MonitorService service) {
        return true;
    }

    /** Stops what startMonitoring started. */
    public abstract void stopMonitoring(MonitorService service);

    /** Ends watching for one profile's configured condition, with the input its arguments give. */
    public abstract void onMonitorEvent(MonitorService service, ProjectScene profile, TaskerContext taskerContext, Object input);
}
