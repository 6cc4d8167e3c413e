/*
 * Edit-screen helper for one event kind, connecting an EventEdit screen to its EventBase through
 * ActionEditHelper2. It keeps both for subclasses, routes RxJava Single subscriptions through the
 * screen's rxSubscriber, and builds argument summaries from names held in EventSpecs.
 */
package com.fenvolia.taskerm.event;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.EventEdit;
import net.ixletro.android.taskerm.EventSpecs;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.TaskerEvent;

public abstract class EventEditHelper<TInput> extends ActionEditHelper2<TaskerEvent, TInput, EventEdit> {
    private final EventBase<TInput, ?, ?, ?> eventBase;
    private final EventEdit eventEdit;

    public EventEditHelper(EventEdit eventEdit, EventBase<TInput, ?, ?, ?> eventBase) {
        super(eventEdit, (TaskerActionBaseApi) eventBase);
        Intrinsics.checkParameterIsNotNull(eventEdit, "eventEdit");
        Intrinsics.checkParameterIsNotNull(eventBase, "eventBase");
        this.eventEdit = eventEdit;
        this.eventBase = eventBase;
    }

    public final EventEdit getEventEdit() {
        return this.eventEdit;
    }

    @Override
    public <T> void subscribeWithHasHargsEdit(Single<T> single, Consumer<T> consumer) {
        Intrinsics.checkParameterIsNotNull(single, "receiver$0");
        this.eventEdit.rxSubscriber.subscribe(single, consumer);
    }

    @Override
    public String getSummary(Resources resources, int code, int argIndex) {
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        return EventSpecs.getArgName(resources, code, argIndex);
    }
}
