package com.fenvolia.taskerm.util;

import android.content.Intent;

import kotlin.jvm.functions.Function0;

/**
 * What a caller of startServiceForeground hears back: the start callback runs with the intent
 * when the service is started instead of bound, and the unbind action releases a bind.
 */
public class ServiceCallbacks {
    private final ActionCallable<Intent> startCallback;
    private Function0<?> unbindAction;

    public ServiceCallbacks(ActionCallable<Intent> startCallback) {
        this.startCallback = startCallback;
    }

    public final ActionCallable<Intent> getStartCallback() {
        return startCallback;
    }

    public final void setUnbindAction(Function0<?> unbindAction) {
        this.unbindAction = unbindAction;
    }

    /** Releases the bind made by startServiceForeground, if any. */
    public final void unbind() {
        if (unbindAction != null) unbindAction.invoke();
    }
}
