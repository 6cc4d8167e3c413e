package com.fenvolia.taskerm.inputoutput;

import android.content.Context;

import c.f.b.l;

import com.fenvolia.taskerm.util.ContextUtils;

import org.jetbrains.annotations.NotNull;

public final class StringResources {
    @NotNull
    public static final String getStringOrDefault(@NotNull Context context, @NotNull String resourceName, @NotNull String defaultString) {
        l.b(context, "receiver$0");
        l.b(resourceName, "resourceName");
        l.b(defaultString, "defaultString");
        if (l.a((Object) resourceName, (Object) "")) {
            return defaultString;
        }
        int resourceIdFinal = ContextUtils.getStringResourceId(context, resourceName);
        // If the resolved id does not match a string resource, getString throws, and any Throwable
        // returns defaultString.
        try {
            String string = context.getString(resourceIdFinal);
            l.a((Object) string, "getString(resourceIdFinal)");
            return string;
        } catch (Throwable th) {
            return defaultString;
        }
    }
}
