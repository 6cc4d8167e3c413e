/*
 * Lets an ActionCallable stand in where a one-argument function is expected: invoke passes its
 * argument to call and returns Unit.
 */
package com.fenvolia.taskerm.helper;

import com.fenvolia.taskerm.util.ActionCallable;

final class ActionCallAdapter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final void callAction(Object value) {
        this.action.call(value);
    }

    @Override
    public Object invoke(Object o) {
        this.callAction(o);
        return kotlin.Unit.INSTANCE;
    }

    ActionCallAdapter(ActionCallable action) {
        super(1);
        this.action = action;
    }

    final ActionCallable action;
}
