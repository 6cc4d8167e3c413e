/*
 * An immutable record that holds a receiver object, a reflected Method and an
 * EventBusRxSubscription, with a getter for each.
 */
package com.fenvolia.taskerm.rx;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public final class SubscriptionTarget {
    private final Method method;
    private final Object receiver;
    private final EventBusRxSubscription subscription;

    public final Object getReceiver() {
        return this.receiver;
    }

    public final Method getMethod() {
        return this.method;
    }

    public final EventBusRxSubscription getSubscription() {
        return this.subscription;
    }

    /**
     * All three arguments are required, and a null one is rejected before any field is set.
     */
    public SubscriptionTarget(Object receiver, Method method, EventBusRxSubscription subscription) {
        Intrinsics.checkParameterIsNotNull(receiver, "receiver");
        Intrinsics.checkParameterIsNotNull(method, "method");
        Intrinsics.checkParameterIsNotNull(subscription, "subscription");
        this.receiver = receiver;
        this.method = method;
        this.subscription = subscription;
    }
}
