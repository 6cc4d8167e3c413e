/*
 * Contract for a monitor that is started and stopped through a MonitorService, either on its own
 * or with a scene, arguments and input; each start reports its outcome as a boolean.
 */
package com.fenvolia.taskerm.sensormonitor;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;

public interface ConditionMonitor<TInput, THasArguments extends HasArguments> {
    boolean start(MonitorService monitorService);

    boolean start(MonitorService monitorService, ProjectScene projectScene, THasArguments tHasArguments, TInput tInput);

    void stop(MonitorService monitorService);

    void stop(MonitorService monitorService, ProjectScene projectScene, THasArguments tHasArguments, TInput tInput);
}
