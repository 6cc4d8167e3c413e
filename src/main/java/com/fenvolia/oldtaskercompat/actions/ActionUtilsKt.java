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

    /**
     * The widget definition for a Widget v2 variable. This build has no widget editor, so the
     * current definition (or "" when there is none) is kept as it is.
     */
    public static final Single<String> createWidgetV2(Context context, String value) {
        return Single.just(value == null ? "" : value);
    }
}
