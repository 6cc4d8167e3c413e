package com.fenvolia.oldtaskercompat.actions;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Single;

public final class ActionUtilsKt {
    /**
     * Emits an empty string for any text; the text argument is never read.
     */
    public static final Single<String> placeholder(Context context, String text) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Single<String> empty = Single.just("");
        return empty;
    }
}
