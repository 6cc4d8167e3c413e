package com.fenvolia.taskerm.action.java;

import com.android.dx.stock.ProxyBuilder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * A Callable that executes the original method of a proxied implementation.
 * This allows the interceptor to call the real method and get its result.
 */
final class SuperMethodCallable<V> implements Callable<Object> {
    /**
     * Target of the super call. args is the same array the handler gave to run.
     */
    final Object proxy;
    final Method method;
    final Object[] args;

    /**
     * Executes the original method.
     * @return The result of the original method call.
     */
    @Override
    public final Object call() {
        try {
            // The copy is made when call() runs, so changes the handler makes to args before
            // calling it do reach the original method. Each call() runs the original method again.
            return ProxyBuilder.callSuper(proxy, method, Arrays.copyOf(args, args.length));
        } catch (Throwable throwable) {
            // call() declares no checked exceptions, so whatever the original method throws is
            // rethrown as is instead of being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Constructor for SuperMethodCallable.
     * @param proxy The proxy object.
     * @param method The original method to be called.
     * @param args The arguments for the method.
     */
    SuperMethodCallable(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    // Rethrows whatever the original method threw, unwrapped
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so any Throwable leaves unchanged. The
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
