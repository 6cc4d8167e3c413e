package com.fenvolia.taskerm.event;

import c.f.b.l;

import com.fenvolia.taskerm.sensormonitor.SensorTriggerCondition;

import net.ixletro.android.taskerm.TaskerEvent;

/**
 * Trigger condition for TaskerEvent inputs, tied to a name and to the event it belongs to.
 */
public abstract class SimpleEventDefinition<TInput> extends SensorTriggerCondition<TInput, TaskerEvent> {
    public SimpleEventDefinition(String name, EventBase<?, ?, ?, ?> eventBase) {
        super(name, eventBase);
        l.b(name, "name");
        l.b(eventBase, "eventBase");
    }
}
