/*
 * Abstract SensorTriggerCondition specialised to TaskerEvent, for events built on a sensor trigger
 * condition rather than the plain StateMonitor that EventDefinition uses; the name and owning
 * event must be non-null.
 */
package com.fenvolia.taskerm.event;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.sensormonitor.SensorTriggerCondition;

import net.ixletro.android.taskerm.TaskerEvent;

public abstract class SimpleEventDefinition<TInput> extends SensorTriggerCondition<TInput, TaskerEvent> {
    public SimpleEventDefinition(String name, EventBase<?, ?, ?, ?> eventBase) {
        super(name, eventBase);
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(eventBase, "eventBase");
    }
}
