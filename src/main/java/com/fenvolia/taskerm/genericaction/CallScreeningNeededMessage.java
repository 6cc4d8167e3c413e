/*
 * Supplies the fixed error text for a missing call screening role as a no-argument Kotlin
 * function, shared through the single INSTANCE.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CallScreeningNeededMessage extends Lambda<String> implements Function0<String> {
    public static final CallScreeningNeededMessage INSTANCE = new CallScreeningNeededMessage();

    CallScreeningNeededMessage() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public String invoke() {
        return describe();
    }

    public final String describe() {
        return "need call screening access";
    }
}
