package com.fenvolia.taskerm.helper;

import io.reactivex.functions.Action;

final class ActionWrapper implements Action {
    @Override
    public final void run() {
        c.f.a.a_2 function = action;
        // A null action is allowed, and completion is then ignored.
        if (function != null) {
            c.u result = (c.u) function.invoke();
        }

    }

    ActionWrapper(c.f.a.a_2 action) {
        this.action = action;
    }

    final c.f.a.a_2 action;
}
