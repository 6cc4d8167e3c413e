/*
 * Supplies, as a no-argument function, the error text used when notification access is still not
 * granted after the settings screen returns.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NotificationAccessMessage extends Lambda implements Function0 {
    public static final NotificationAccessMessage INSTANCE = new NotificationAccessMessage();

    @Override
    public Object invoke() {
        return getMessage();
    }

    NotificationAccessMessage() {
        super(0);
    }

    public final String getMessage() {
        return "need notification access";
    }
}
