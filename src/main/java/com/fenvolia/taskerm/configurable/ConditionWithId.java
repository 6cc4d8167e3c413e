package com.fenvolia.taskerm.configurable;

import net.ixletro.android.taskerm.HasArguments;
import net.ixletro.android.taskerm.MonitorService;

/**
 * The monitor side of a condition (TCondition) whose watches are told apart by an id (TId): it
 * tells whether a configured condition matches what was last seen.
 */
public interface ConditionWithId<TCondition, TInput, THasArguments extends HasArguments, TId> {
    boolean matchesCondition(MonitorService service, TInput input, THasArguments hasArguments);
}
