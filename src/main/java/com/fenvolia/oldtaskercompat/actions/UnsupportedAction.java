/*
 * Maps any input, without reading it, to one error result with a fixed message; the add-tile and
 * device-effects executors return that result.
 */
package com.fenvolia.oldtaskercompat.actions;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

public final class UnsupportedAction<TInput> {
    public SimpleResult perform(TInput input) {
        return (SimpleResult) ResultFactory.error("Can't perform this action");
    }
}
