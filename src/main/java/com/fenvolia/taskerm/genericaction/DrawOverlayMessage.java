/*
 * Supplies, as a no-argument function, the error text used when overlay permission is still not
 * granted after the settings screen returns.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DrawOverlayMessage extends Lambda implements Function0 {
    public static final DrawOverlayMessage INSTANCE = new DrawOverlayMessage();

    @Override
    public Object invoke() {
        return getMessage();
    }

    DrawOverlayMessage() {
        super(0);
    }

    public final String getMessage() {
        return "need overlay permissions";
    }
}
