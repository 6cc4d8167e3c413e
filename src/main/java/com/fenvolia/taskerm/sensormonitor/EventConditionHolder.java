/*
 * Wraps one event condition, which is fixed at construction.
 */
package com.fenvolia.taskerm.sensormonitor;

import com.fenvolia.taskerm.event.EventBase;

public final class EventConditionHolder<TInput, TCondition extends EventBase<TInput, ?, ?, ?>> {
    private final TCondition condition;

    public EventConditionHolder(TCondition tCondition) {
        this.condition = tCondition;
    }
}
