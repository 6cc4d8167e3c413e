package com.fenvolia.taskerm.dialog;

import io.reactivex.Single;

/**
 * Shared producer of a Single that emits c.u.a as soon as it is subscribed. ImageDialog uses it as
 * its result, which carries no data.
 */
final class UnitSingleProvider extends c.f.b.m implements c.f.a.a_2 {
    public static final UnitSingleProvider instance = new UnitSingleProvider();

    @Override
    public Object invoke() {
        return createUnitSingle();
    }

    public final Single<c.u> createUnitSingle() {
        Single just = Single.just(c.u.a);
        c.f.b.l.a(just, "Single.just(Unit)");
        return just;
    }

    UnitSingleProvider() {
        super(0);
    }
}
