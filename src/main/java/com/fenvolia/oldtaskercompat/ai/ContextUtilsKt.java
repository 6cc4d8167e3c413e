/*
 * Extension-style helper that null-checks its receiver Context and returns null, the only value a
 * Void return type can carry.
 */
package com.fenvolia.oldtaskercompat.ai;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextUtilsKt {
    public static final Void none(Context receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        return null;
    }
}
