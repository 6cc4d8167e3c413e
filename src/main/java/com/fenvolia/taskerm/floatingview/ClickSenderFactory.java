/*
 * Kotlin lazy initializer that returns a new PublishSubject of Bubble clicks on each invoke. The
 * single shared instance backs every Bubble's lazy field, and that lazy calls it once per bubble.
 */
package com.fenvolia.taskerm.floatingview;

import io.reactivex.subjects.PublishSubject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClickSenderFactory extends Lambda implements Function0 {
    public static final ClickSenderFactory INSTANCE = new ClickSenderFactory();

    ClickSenderFactory() {
        super(0);
    }

    public final PublishSubject<Bubble> createSubject() {
        return PublishSubject.create();
    }

    @Override
    public Object invoke() {
        return createSubject();
    }
}
