/*
 * Supplies the fixed error text for a disabled accessibility service as a no-argument Kotlin
 * function, shared through the single INSTANCE.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AccessibilityNeededMessage extends Lambda<String> implements Function0<String> {
    public static final AccessibilityNeededMessage INSTANCE = new AccessibilityNeededMessage();

    AccessibilityNeededMessage() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public String invoke() {
        return describe();
    }

    public final String describe() {
        return "need accessibility service enabled";
    }
}
