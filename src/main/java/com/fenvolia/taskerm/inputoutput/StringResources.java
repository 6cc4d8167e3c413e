/*
 * Looks up a string resource by name and falls back to a default. An empty name returns the
 * default without any lookup. Otherwise the ID from ContextUtils is read with getString, and any
 * Throwable from that read yields the default. Only getString sits inside the try, so a failure
 * while resolving the ID is not caught.
 */
package com.fenvolia.taskerm.inputoutput;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ContextUtils;

import org.jetbrains.annotations.NotNull;

public final class StringResources {
    @NotNull
    public static final String getStringOrDefault(@NotNull Context context, @NotNull String resourceName, @NotNull String defaultString) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        Intrinsics.checkParameterIsNotNull(resourceName, "resourceName");
        Intrinsics.checkParameterIsNotNull(defaultString, "defaultString");
        if (Intrinsics.areEqual((Object) resourceName, (Object) "")) {
            return defaultString;
        }
        int resourceIdFinal = ContextUtils.getStringResourceId(context, resourceName);
        try {
            String string = context.getString(resourceIdFinal);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(resourceIdFinal)");
            return string;
        } catch (Throwable th) {
            return defaultString;
        }
    }
}
