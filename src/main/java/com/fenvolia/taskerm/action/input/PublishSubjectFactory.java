/*
 * Creates the PublishSubject behind an edit screen's lazy change stream. It has no state, so one
 * shared instance serves every delegate, while each call still returns a new subject.
 */
package com.fenvolia.taskerm.action.input;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;

final class PublishSubjectFactory implements Function0<PublishSubject<String>> {
    public static final PublishSubjectFactory INSTANCE;

    PublishSubjectFactory() {
    }

    static {
        INSTANCE = new PublishSubjectFactory();
    }

    @Override
    public PublishSubject<String> invoke() {
        return PublishSubject.create();
    }
}
