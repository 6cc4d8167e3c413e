/*
 * Tracks the smallest and largest StateLevel seen so far, as ordered by compareTo, and answers
 * bound queries against them. include widens both ends in one call; until a level is included both
 * ends are null and the queries fall back to fixed answers.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Intrinsics;

public final class LevelRange {

    private StateLevel lowest;
    private StateLevel highest;
    public static final Companion EMPTY = new Companion(null);

    // Keeps the level that compares smallest.
    private final void updateLowest(StateLevel other) {
        if (other == null) {
            return;
        }
        StateLevel current = this.lowest;
        // Ties keep the existing level, so an equal level included later does not replace it.
        if (current != null && other.compareTo(current) >= 0) {
            return;
        }
        this.lowest = other;
    }

    // Keeps the level that compares greatest.
    private final void updateHighest(StateLevel other) {
        if (other == null) {
            return;
        }
        StateLevel current = this.highest;
        if (current != null && other.compareTo(current) <= 0) {
            return;
        }
        this.highest = other;
    }

    public final void include(StateLevel level) {
        Intrinsics.checkParameterIsNotNull(level, "level");
        updateLowest(level);
        updateHighest(level);
    }

    /**
     * Any include sets both ends together, so this also tells whether a lowest level exists.
     */
    public final boolean hasUpperBound() {
        return highest != null;
    }

    public final boolean isLowestAtLeast(StateLevel other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        StateLevel level = lowest;
        // With nothing included this returns true, while the two highest-bound checks below return
        // false.
        return level == null || level.compareTo(other) >= 0;
    }

    public final boolean isHighestAtMost(StateLevel other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        StateLevel level = highest;
        return level != null && level.compareTo(other) <= 0;
    }

    public final boolean isHighestAtLeast(StateLevel other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        StateLevel level = highest;
        return level != null && level.compareTo(other) >= 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
