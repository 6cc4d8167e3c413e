/*
 * Supplies the fixed error text for a disabled device admin as a no-argument Kotlin function,
 * shared through the single INSTANCE.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DeviceAdminNeededMessage extends Lambda<String> implements Function0<String> {
    public static final DeviceAdminNeededMessage INSTANCE = new DeviceAdminNeededMessage();

    DeviceAdminNeededMessage() {
        // Arity 0 matches Function0.
        super(0);
    }

    @Override
    public String invoke() {
        return describe();
    }

    public final String describe() {
        return "need device admin enabled";
    }
}
