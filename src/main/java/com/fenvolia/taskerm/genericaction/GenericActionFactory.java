/*
 * Abstract holder whose only public constructor takes a Kotlin DefaultConstructorMarker. Its
 * static Companion exposes create, which returns a new ConflictResolution on each call.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class GenericActionFactory {
    public static final Companion Companion = new Companion(null);

    private GenericActionFactory() {
    }

    public GenericActionFactory(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Companion {
        private Companion() {
        }

        public final ConflictResolution create() {
            return new ConflictResolution();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
