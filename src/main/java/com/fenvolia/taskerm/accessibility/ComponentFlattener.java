/*
 * Wraps ComponentName.flattenToString as a Kotlin one-argument function, so a list of components
 * can be joined into the colon-separated text kept in the accessibility setting.
 */
package com.fenvolia.taskerm.accessibility;

import android.content.ComponentName;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class ComponentFlattener extends Lambda implements Function1 {
    public static final ComponentFlattener INSTANCE = new ComponentFlattener();

    /**
     * The argument is cast to ComponentName, so any other type fails here with ClassCastException.
     */
    public Object invoke(Object p) {
        return flatten((ComponentName) p);
    }

    @NotNull
    public final String flatten(@NotNull ComponentName it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        String s = it.flattenToString();
        Intrinsics.checkExpressionValueIsNotNull(s, "it.flattenToString()");
        return s;
    }

    ComponentFlattener() {
        // The 1 passed up is the function's arity.
        super(1);
    }
}
