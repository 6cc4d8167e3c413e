/*
 * Creates a new SingleSubject<SimpleResult> on every invoke, exposed through one shared INSTANCE
 * as a zero-argument Kotlin function.
 */
package com.fenvolia.taskerm.genericaction;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PublisherFactory extends Lambda implements Function0 {
    public static final PublisherFactory INSTANCE = new PublisherFactory();

    @Override
    public Object invoke() {
        return createPublisher();
    }

    public final SingleSubject<SimpleResult> createPublisher() {
        return SingleSubject.create();
    }

    PublisherFactory() {
        // Declares arity 0 to the Kotlin Lambda base, matching Function0.
        super(0);
    }
}
