package com.fenvolia.oldtaskercompat.ai;

import android.content.Context;

import c.f.b.l;

public final class ContextUtilsKt {
    /**
     * The Void return type admits only null, so this yields null for any context.
     */
    public static final Void none(Context receiver$0) {
        l.b(receiver$0, "receiver$0");
        return null;
    }
}
