/*
 * Supplies, as a no-argument function, the error text used when do not disturb access is still not
 * granted after the settings screen returns.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DoNotDisturbMessage extends Lambda implements Function0 {
    public static final DoNotDisturbMessage INSTANCE = new DoNotDisturbMessage();

    @Override
    public Object invoke() {
        return getMessage();
    }

    DoNotDisturbMessage() {
        super(0);
    }

    public final String getMessage() {
        return "need do not disturb access";
    }
}
