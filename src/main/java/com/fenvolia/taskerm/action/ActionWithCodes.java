/*
 * Names a group of action codes with a tag, giving the base a copy of the codes array so later
 * writes to the caller's array do not reach the group.
 */
package com.fenvolia.taskerm.action;

import com.fenvolia.taskerm.base.CodeGroup;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

final class ActionWithCodes extends CodeGroup {
    public ActionWithCodes(String tag, int... codes) {
        super(tag, Arrays.copyOf(codes, codes.length));
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        Intrinsics.checkParameterIsNotNull(codes, "codes");
    }
}
