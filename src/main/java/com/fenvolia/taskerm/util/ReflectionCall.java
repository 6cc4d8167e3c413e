package com.fenvolia.taskerm.util;

import java.lang.reflect.Method;

/**
 * A method found by name, bound to the object it is called on (null for a static method).
 */
public final class ReflectionCall<T> {
    private final T receiver;
    private final Method method;

    public ReflectionCall(T receiver, Method method) {
        this.receiver = receiver;
        this.method = method;
    }

    public final Method getMethod() {
        return this.method;
    }

    @SuppressWarnings("unchecked")
    public final <R> R call(Object... args) {
        try {
            return (R) this.method.invoke(this.receiver, args);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final <R> R invoke(Object... args) {
        return call(args);
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
