/*
 * Base for events watched by a plain StateMonitor over their own input type, fixing the monitor
 * type parameter of EventBase. Its getEventState reports Level1 for every call, whatever context,
 * event or bundle is given, after checking that the context and event are non-null.
 */
package com.fenvolia.taskerm.event;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.sensormonitor.StateMonitor;
import com.fenvolia.taskerm.state.StateLevel;

import net.ixletro.android.taskerm.EventSpec;
import net.ixletro.android.taskerm.TaskerEvent;

public abstract class DefaultEventBase<TInput, THelperEdit extends EventEditHelper<TInput>, THelperTrigger extends EventTriggerHelper<TInput>> extends EventBase<TInput, THelperEdit, THelperTrigger, StateMonitor<TInput, TaskerEvent>> {
    public DefaultEventBase(EventSpec spec) {
        super(spec);
        Intrinsics.checkParameterIsNotNull(spec, "spec");
    }

    @Override
    public StateLevel getEventState(Context context, TaskerEvent ssc, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(ssc, "ssc");
        return StateLevel.Level1;
    }
}
