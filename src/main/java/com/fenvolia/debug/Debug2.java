/*
 * Exposes a debug switch that is fixed off: isEnabled reads a compile-time false constant. The
 * static configure forwards to the companion, which only checks that the context is non-null.
 */
package com.fenvolia.debug;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Debug2 {
    /**
     * Being a static final constant, it makes every isEnabled() call return false.
     */
    private static final boolean enabled = false;
    public static final Companion instance = new Companion(null);

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final void configure(Context context, boolean z) {
        instance.configure(context, z);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final boolean isEnabled() {
            return Debug2.isEnabled();
        }

        public final void configure(Context context, boolean z) {
            Intrinsics.checkParameterIsNotNull(context, "context");
        }
    }
}
