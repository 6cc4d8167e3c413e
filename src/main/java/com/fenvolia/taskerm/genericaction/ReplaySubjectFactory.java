/*
 * Supplies a new ReplaySubject of Unit on each invocation, serving lazily as an activity's
 * saved-state signal.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.reactivex.subjects.ReplaySubject;

final class ReplaySubjectFactory implements Function0<ReplaySubject<Unit>> {
    public static final ReplaySubjectFactory INSTANCE = new ReplaySubjectFactory();

    public final ReplaySubject<Unit> create() {
        return ReplaySubject.create();
    }

    @Override
    public ReplaySubject<Unit> invoke() {
        return create();
    }
}
