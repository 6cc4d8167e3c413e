/*
 * Supplies, as a no-argument function, the error text used when external storage access is still
 * not granted after the settings screen returns.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ManageStorageMessage extends Lambda implements Function0 {
    public static final ManageStorageMessage INSTANCE = new ManageStorageMessage();

    @Override
    public Object invoke() {
        return getMessage();
    }

    ManageStorageMessage() {
        super(0);
    }

    public final String getMessage() {
        return "need external storage access";
    }
}
