/*
 * Turns a three-argument function into a reflection InvocationHandler, so a
 * java.lang.reflect.Proxy built with it sends each method call on the proxy to that function.
 */
package com.fenvolia.taskerm.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.functions.Function3;

public final class FunctionInvocationHandler implements InvocationHandler {
    private final Function3<Object, Method, Object[], ? extends Object> invoker;

    public FunctionInvocationHandler(Function3<Object, Method, Object[], ? extends Object> invoker) {
        this.invoker = invoker;
    }

    public final Object invoke(Object obj, Method method, Object[] objArr) {
        // The proxy, the called Method and its argument array are passed through unchanged, and
        // the function's result becomes the call's return value.
        return this.invoker.invoke(obj, method, objArr);
    }
}
