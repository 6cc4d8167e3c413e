/*
 * Abstract StateMonitor specialised to TaskerEvent, tying a named monitor to the EventBase that
 * owns it; both the name and the event must be non-null.
 */
package com.fenvolia.taskerm.event;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.sensormonitor.StateMonitor;

import net.ixletro.android.taskerm.TaskerEvent;

public abstract class EventDefinition<TInput> extends StateMonitor<TInput, TaskerEvent> {
    public EventDefinition(String name, EventBase<?, ?, ?, ?> eventBase) {
        super(name, eventBase);
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(eventBase, "eventBase");
    }
}
