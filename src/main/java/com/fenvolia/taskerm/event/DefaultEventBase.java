package com.fenvolia.taskerm.event;

import android.content.Context;
import android.os.Bundle;

import c.f.b.l;

import com.fenvolia.taskerm.sensormonitor.StateMonitor;
import com.fenvolia.taskerm.state.StateLevel;

import net.ixletro.android.taskerm.EventSpec;
import net.ixletro.android.taskerm.TaskerEvent;

/**
 * Event base that uses a plain StateMonitor. Like EventBase, it always reports Level1 from
 * getEventState.
 */
public abstract class DefaultEventBase<TInput, THelperEdit extends EventEditHelper<TInput>, THelperTrigger extends EventTriggerHelper<TInput>> extends EventBase<TInput, THelperEdit, THelperTrigger, StateMonitor<TInput, TaskerEvent>> {
    public DefaultEventBase(EventSpec spec) {
        super(spec);
        l.b(spec, "spec");
    }

    @Override
    public StateLevel getEventState(Context context, TaskerEvent ssc, Bundle bundle) {
        l.b(context, "context");
        l.b(ssc, "ssc");
        return StateLevel.Level1;
    }
}
