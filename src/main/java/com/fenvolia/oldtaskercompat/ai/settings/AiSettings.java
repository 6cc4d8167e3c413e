package com.fenvolia.oldtaskercompat.ai.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AiSettings {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {

        }

        /**
         * The marker argument is ignored; this overload only delegates to the private constructor.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
