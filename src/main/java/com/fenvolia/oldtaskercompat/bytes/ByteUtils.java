/*
 * Holds byte-array helpers. The shared companion's decode returns null for any input. The instance
 * method validate accepts any array and does nothing with it.
 */
package com.fenvolia.oldtaskercompat.bytes;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ByteUtils {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String decode(byte[] byteArray) {
            return null;
        }
    }

    public final void validate(byte[] byteArray) {
    }
}
