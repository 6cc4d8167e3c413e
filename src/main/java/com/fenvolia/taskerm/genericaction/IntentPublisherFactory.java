/*
 * Hands out a new SingleSubject<Intent> on each invoke. GenericActionActivityForResult passes the
 * shared INSTANCE to LazyKt.lazy, so each action gets its own subject on first use.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Intent;

import io.reactivex.subjects.SingleSubject;

import kotlin.jvm.functions.Function0;

final class IntentPublisherFactory implements Function0<SingleSubject<Intent>> {
    public static final IntentPublisherFactory INSTANCE = new IntentPublisherFactory();

    IntentPublisherFactory() {
    }

    public final SingleSubject<Intent> createPublisher() {
        return SingleSubject.create();
    }

    @Override
    public SingleSubject<Intent> invoke() {
        return createPublisher();
    }
}
