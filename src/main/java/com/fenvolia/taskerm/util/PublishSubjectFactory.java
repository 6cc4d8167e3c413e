/*
 * Stateless Function0 singleton that builds a new PublishSubject of ContentObserverRx.Change on
 * each invoke. ContentObserverRx hands it to LazyKt.lazy, so each observer gets its own subject.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PublishSubjectFactory extends Lambda implements Function0 {
    public static final PublishSubjectFactory INSTANCE = new PublishSubjectFactory();

    @Override
    public Object invoke() {
        return create();
    }

    public final PublishSubject<ContentObserverRx.Change> create() {
        return PublishSubject.create();
    }

    PublishSubjectFactory() {
        super(0);
    }
}
