package com.fenvolia.taskerm.rx;

import c.f.a.a_2;
import c.f.b.l;

import io.reactivex.functions.Action;

final class FunctionAction implements Action {
    private final a_2 function;

    FunctionAction(a_2 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        // The result of invoke is passed to l.a and then discarded.
        l.a(this.function.invoke(), "invoke(...)");
    }
}
