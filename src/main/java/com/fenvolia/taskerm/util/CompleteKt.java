package com.fenvolia.taskerm.util;

import kotlin.jvm.functions.Function0;

/**
 * Runs a block to completion; when it throws, the given fallback value is returned instead.
 */
public final class CompleteKt {
    public static <T> T completed(T fallback, Function0<? extends T> block) {
        try {
            return block.invoke();
        } catch (Throwable t) {
            return fallback;
        }
    }

    // Default-argument bridge: bit 1 of the mask makes the fallback null
    public static Object completed$default(Object fallback, Function0 block, int mask, Object marker) {
        return completed((mask & 1) != 0 ? null : fallback, (Function0<?>) block);
    }

    private CompleteKt() {
    }
}
