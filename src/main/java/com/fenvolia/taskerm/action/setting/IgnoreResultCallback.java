/*
 * Kotlin one-argument callback that receives a `SimpleResult`, does nothing with it, and returns
 * Unit. The stateless shared instance is handed to `RxHelper` when a settings panel is started
 * without waiting for its outcome.
 */
package com.fenvolia.taskerm.action.setting;

import com.fenvolia.taskerm.util.SimpleResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IgnoreResultCallback extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        ignoreResult((SimpleResult) obj);
        return Unit.INSTANCE;
    }

    IgnoreResultCallback() {
        super(1);
    }

    public final void ignoreResult(SimpleResult simpleResult) {
    }

    public static final IgnoreResultCallback instance = new IgnoreResultCallback();
}
