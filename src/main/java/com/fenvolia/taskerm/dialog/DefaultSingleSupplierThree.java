/*
 * Acts as a no-argument Kotlin function that yields a Single which at once emits a DialogResult3
 * holding the POSITIVE code.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultSingleSupplierThree extends Lambda implements Function0 {
    public static final DefaultSingleSupplierThree INSTANCE = new DefaultSingleSupplierThree();

    public final Single<DialogResult3> createDefault() {
        // Nothing is cached, so every call returns its own new Single and result.
        return Single.just(new DialogResult3(Integer.valueOf(DialogResult3.POSITIVE), null, 2, null));
    }

    DefaultSingleSupplierThree() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createDefault();
    }
}
