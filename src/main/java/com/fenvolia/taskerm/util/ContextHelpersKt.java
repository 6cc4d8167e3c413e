/*
 * Supplies the application-wide Context from TaskerApp and labels any failure with a tag given by
 * the caller. requireContext throws when no context is set, and contextForTag runs that same
 * lookup through ResourceStrings.tryOrNull.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ContextHelpersKt {
    public static final Context requireContext(String str) {
        Intrinsics.checkParameterIsNotNull(str, "tag");
        Context context = TaskerApp.Companion.getAppContext();
        // A null app context means none is available, and the tag goes into the exception message
        // so the failing caller can be traced.
        if (context == null) {
            throw new RuntimeException("No context: " + str);
        }
        return context;
    }

    public static final Context contextForTag(final String str) {
        Intrinsics.checkParameterIsNotNull(str, "tag");
        final class RequireContextLambda extends Lambda implements Function0 {
            RequireContextLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                return requireContext(str);
            }
        }
        // The lambda captures the tag and calls requireContext only when tryOrNull invokes it;
        // whatever tryOrNull returns is cast to Context.
        return (Context) ResourceStrings.tryOrNull(null, new RequireContextLambda(), 1, null);
    }
}
