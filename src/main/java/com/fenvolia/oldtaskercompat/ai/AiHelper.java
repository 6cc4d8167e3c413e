package com.fenvolia.oldtaskercompat.ai;

import android.content.Context;

import c.f.b.g;
import c.f.b.l;

/**
 * Every member is held by the Companion singleton; the outer class adds no state of its own.
 */
public final class AiHelper {
    public static final class Companion {
        private Companion() {

        }

        public Companion(g marker) {
            this();
        }

        /**
         * Whatever the message and instructions, the result is always an empty string.
         */
        public final String askModel(Context context, String userMessage, String systemInstructions) {
            l.b(context, "context");
            l.b(userMessage, "userMessage");
            l.b(systemInstructions, "systemInstructions");
            return "";
        }
    }

    public static final Companion Companion = new Companion(null);

}
