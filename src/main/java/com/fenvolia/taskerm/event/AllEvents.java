/*
 * Gathers event definitions into one ActionBaseCollection, adding each given event in argument
 * order through add, and supplies the string resource used as the collection's title. The private
 * constructor starts the collection empty, and the public one then fills it.
 */
package com.fenvolia.taskerm.event;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.sensormonitor.ActionBaseCollection;
import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi;

import net.ixletro.android.taskerm.EventSpec;
import net.ixletro.android.taskerm.TaskerEvent;

public final class AllEvents extends ActionBaseCollection<EventBase<?, ?, ?, ?>, TaskerEvent, EventSpec> {
    public AllEvents(EventBase<?, ?, ?, ?>... actions) {
        this();
        Intrinsics.checkParameterIsNotNull(actions, "actions");
        for (EventBase<?, ?, ?, ?> eventBase : actions) {
            add((TaskerActionBaseApi) eventBase);
        }
    }

    private AllEvents() {
        super(new EventBase[0]);
    }

    @Override
    public int getTitleResource() {
        return net.ixletro.android.taskerm.R.string.word_events;
    }
}
