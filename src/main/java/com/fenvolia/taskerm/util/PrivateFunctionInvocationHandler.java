/*
 * Package-private twin of FunctionInvocationHandler: it hands each proxied call's proxy, Method
 * and arguments to a stored three-argument function and returns that function's result.
 */
package com.fenvolia.taskerm.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.functions.Function3;

final class PrivateFunctionInvocationHandler implements InvocationHandler {
    private final Function3<Object, Method, Object[], ? extends Object> invoker;

    PrivateFunctionInvocationHandler(Function3<Object, Method, Object[], ? extends Object> invoker) {
        this.invoker = invoker;
    }

    public final Object invoke(Object obj, Method method, Object[] objArr) {
        return this.invoker.invoke(obj, method, objArr);
    }
}
