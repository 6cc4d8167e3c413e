/*
 * Search tag that names one or more event codes; the constructor passes a copy of the codes, so
 * later changes to the caller's array do not reach the tag.
 */
package com.fenvolia.taskerm.event;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.sensormonitor.CodeTag;

import java.util.Arrays;

final class EventTag extends CodeTag {
    public EventTag(String tag, int... codes) {
        super(tag, Arrays.copyOf(codes, codes.length));
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(codes, "codes");
    }
}
