package com.fenvolia.taskerm.event;

import c.f.b.l;

import com.fenvolia.taskerm.sensormonitor.StateMonitor;

import net.ixletro.android.taskerm.TaskerEvent;

/**
 * State monitor for TaskerEvent inputs, tied to a name and to the event it serves.
 */
public abstract class EventDefinition<TInput> extends StateMonitor<TInput, TaskerEvent> {
    public EventDefinition(String name, EventBase<?, ?, ?, ?> eventBase) {
        super(name, eventBase);
        l.b(name, "name");
        l.b(eventBase, "eventBase");
    }
}
