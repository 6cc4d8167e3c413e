/*
 * Runs an optional no-argument function as an RxJava Action; a null function makes run a no-op and
 * any result is discarded.
 */
package com.fenvolia.taskerm.helper;

import io.reactivex.functions.Action;

final class ActionWrapper implements Action {
    @Override
    public final void run() {
        kotlin.jvm.functions.Function0 function = action;
        if (function != null) {
            kotlin.Unit result = (kotlin.Unit) function.invoke();
        }

    }

    ActionWrapper(kotlin.jvm.functions.Function0 action) {
        this.action = action;
    }

    final kotlin.jvm.functions.Function0 action;
}
