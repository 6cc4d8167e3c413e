/*
 * Supplies a new CompletableSubject each time it is invoked, serving as the lazy factory for an
 * activity's destroyed signal.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;

import io.reactivex.subjects.CompletableSubject;

final class CompletableSubjectFactory implements Function0<CompletableSubject> {
    public static final CompletableSubjectFactory INSTANCE = new CompletableSubjectFactory();

    public final CompletableSubject create() {
        return CompletableSubject.create();
    }

    @Override
    public CompletableSubject invoke() {
        return create();
    }
}
