/*
 * Wraps model queries in a Kotlin-style Companion. askModel null-checks its context, message and
 * instructions, then returns an empty string. generateCode forwards its arguments unchanged, so it
 * also yields "" for every request and no model is contacted.
 */
package com.fenvolia.oldtaskercompat.ai;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AiHelper {
    public static final class Companion {
        private Companion() {

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String askModel(Context context, String userMessage, String systemInstructions) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(userMessage, "userMessage");
            Intrinsics.checkParameterIsNotNull(systemInstructions, "systemInstructions");
            // Every argument is checked for null, yet none of them affects this result.
            return "";
        }
    }

    /**
     * The single Companion instance used by generateCode.
     */
    public static final Companion Companion = new Companion(null);

    /** Code written by the model for what the user asked, following systemInstructions. */
    public static String generateCode(Context context, String userMessage, String systemInstructions) {
        return Companion.askModel(context, userMessage, systemInstructions);
    }
}
