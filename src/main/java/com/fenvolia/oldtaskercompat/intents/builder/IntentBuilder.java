/*
 * Builds and reads intents through a shared companion. build takes a context and several optional
 * values and returns a new, empty Intent. extractExtra returns null for any intent.
 */
package com.fenvolia.oldtaskercompat.intents.builder;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntentBuilder {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; the static field passes null for it to reach the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent build(Context context, String text, Integer number, Integer secondNumber, Void nothing, ArrayList<String> list, String secondText) {
            return new Intent();
        }

        public final String extractExtra(Intent intent) {
            return null;
        }
    }
}
