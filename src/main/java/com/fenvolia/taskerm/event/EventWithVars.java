/*
 * Pairs an event with the variables that came with it; the event is required, while the bundle may
 * be null.
 */
package com.fenvolia.taskerm.event;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.TaskerEvent;

public final class EventWithVars {
    private final TaskerEvent event;
    private final Bundle vars;

    public EventWithVars(TaskerEvent event, Bundle vars) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        this.event = event;
        this.vars = vars;
    }

    public final TaskerEvent getEvent() {
        return this.event;
    }

    public final Bundle getVars() {
        return this.vars;
    }
}
