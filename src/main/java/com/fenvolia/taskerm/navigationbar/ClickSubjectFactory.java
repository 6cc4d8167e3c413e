/*
 * Supplies a new, empty PublishSubject of KeyTasks each time it is invoked; the shared INSTANCE is
 * what ActivityReceiveKey's lazy delegate calls, so each activity still gets its own subject.
 */
package com.fenvolia.taskerm.navigationbar;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClickSubjectFactory extends Lambda<PublishSubject<KeyTask>> implements Function0<PublishSubject<KeyTask>> {
    /**
     * Holds no state, so one instance serves all callers.
     */
    public static final ClickSubjectFactory INSTANCE = new ClickSubjectFactory();

    ClickSubjectFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public PublishSubject<KeyTask> invoke() {
        return createSubject();
    }

    /**
     * A PublishSubject passes only items sent after a subscriber attaches, which is why the click
     * collector subscribes before the first push.
     */
    public final PublishSubject<KeyTask> createSubject() {
        return PublishSubject.create();
    }
}
