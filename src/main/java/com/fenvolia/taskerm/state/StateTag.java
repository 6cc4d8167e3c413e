/*
 * Named group of state codes used when filtering states by tag.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.condition.ConditionTag;

import java.util.Arrays;

final class StateTag extends ConditionTag {
    public StateTag(String name, int... list) {
        // The codes are copied, so later edits to the caller's array do not reach the tag.
        super(name, Arrays.copyOf(list, list.length));
        Intrinsics.checkParameterIsNotNull(name, "tag");
        Intrinsics.checkParameterIsNotNull(list, "codes");
    }
}
