/*
 * Shared zero-argument function returning a Single that emits Unit; ImageDialog uses it as its
 * result getter, so that dialog's result carries no data.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.Single;

final class UnitSingleProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final UnitSingleProvider instance = new UnitSingleProvider();

    @Override
    public Object invoke() {
        return createUnitSingle();
    }

    public final Single<kotlin.Unit> createUnitSingle() {
        // A new Single is built on each call, and it emits Unit as soon as it is subscribed.
        Single just = Single.just(kotlin.Unit.INSTANCE);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(Unit)");
        return just;
    }

    UnitSingleProvider() {
        super(0);
    }
}
