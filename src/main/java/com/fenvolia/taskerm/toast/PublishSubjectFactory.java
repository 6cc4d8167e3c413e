/*
 * Shared initializer that makes a fresh PublishSubject of Booleans on each call. Each
 * BubbleToast's Lazy calls it once, which gives every toast its own click subject.
 */
package com.fenvolia.taskerm.toast;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PublishSubjectFactory extends Lambda<PublishSubject<Boolean>> implements Function0<PublishSubject<Boolean>> {
    public static final PublishSubjectFactory INSTANCE = new PublishSubjectFactory();

    @Override
    public PublishSubject<Boolean> invoke() {
        return createSubject();
    }

    public final PublishSubject<Boolean> createSubject() {
        return PublishSubject.create();
    }

    PublishSubjectFactory() {
        super(0);
    }
}
