/*
 * Turns a Boolean root-check outcome into a SimpleResult as an RxJava map step: true becomes a
 * success, false an error saying root access is missing.
 */
package com.fenvolia.taskerm.genericaction;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class CanRootToResult<T, R> implements Function<T, R> {
    public static final CanRootToResult INSTANCE = new CanRootToResult();

    @Override
    public Object apply(Object t) {
        return toResult((Boolean) t);
    }

    public final SimpleResult toResult(Boolean canRoot) {
        // Throws on a null argument before the value is unboxed.
        Intrinsics.checkParameterIsNotNull(canRoot, "canRoot");
        return canRoot.booleanValue() ? new SuccessResult() : (SimpleResult) ResultFactory.createError("No root access");
    }
}
