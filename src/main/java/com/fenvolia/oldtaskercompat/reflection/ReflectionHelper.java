package com.fenvolia.oldtaskercompat.reflection;

import android.content.Context;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Neither Method field is ever assigned here, so both getters return null.
 */
public final class ReflectionHelper {
    private Method receiverMethod;
    private Method resultMethod;
    private final Context context;

    public ReflectionHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns Unit without ever calling onResult.
     */
    public final Object listen(Function1<? super Integer, Unit> onResult) {
        return Unit.INSTANCE;
    }

    /**
     * The supplier is never invoked; the array is always empty.
     */
    public final Object[] resultArgs(Function0<? extends Object> getResultReceiver) {
        return new Object[0];
    }

    public final Object[] receiverArgs(Function0<? extends Object> getResultReceiver) {
        return new Object[0];
    }

    public final Method getReceiverMethod() {
        return this.receiverMethod;
    }

    public final Method getResultMethod() {
        return this.resultMethod;
    }

    public final Void voidResult() {
        return null;
    }
}
