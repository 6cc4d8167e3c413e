/*
 * Zero-argument Kotlin function that creates a new PublishSubject of TransitionEvent on each call;
 * IntentServicePhysicalActivities calls it through lazy, so its shared subject is created once.
 */
package com.fenvolia.taskerm.location;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PublishSubjectFactory extends Lambda implements Function0 {
    public static final PublishSubjectFactory INSTANCE = new PublishSubjectFactory();

    @Override
    public Object invoke() {
        return this.createSubject();
    }

    public final PublishSubject<TransitionEvent> createSubject() {
        return PublishSubject.create();
    }

    PublishSubjectFactory() {
        super(0);
    }
}
