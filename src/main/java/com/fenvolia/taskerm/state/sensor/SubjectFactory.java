/*
 * Singleton Function0 that creates a new PublishSubject of SleepingEvent on each invoke.
 * IntentServiceSleeping uses it as the initializer of its static lazy, so one subject is shared by
 * all of that class's instances.
 */
package com.fenvolia.taskerm.state.sensor;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SubjectFactory extends Lambda implements Function0 {
    public static final SubjectFactory INSTANCE;

    public final PublishSubject<SleepingEvent> create() {
        PublishSubject<SleepingEvent> subject = PublishSubject.create();
        return subject;
    }

    @Override
    public Object invoke() {
        return create();
    }

    SubjectFactory() {
        super(0);
    }

    static {
        SubjectFactory instance = new SubjectFactory();
        INSTANCE = instance;
    }
}
