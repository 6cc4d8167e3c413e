/*
 * Wraps one state condition, which is fixed at construction.
 */
package com.fenvolia.taskerm.sensormonitor;

import com.fenvolia.taskerm.state.StateBase;

public final class StateConditionHolder<TInput, TCondition extends StateBase<TInput, ?, ?, ?, ?>> {
    private final TCondition condition;

    public StateConditionHolder(TCondition tCondition) {
        this.condition = tCondition;
    }
}
