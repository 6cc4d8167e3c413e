package com.fenvolia.taskerm.action.java;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * InvocationHandler that delegates method calls to a ClassImplementation.
 * This allows users to intercept any method call on a dynamically created class instance.
 */
final class ClassImplementationHandler implements InvocationHandler {
    final ClassImplementation implementation;

    /**
     * Handles the invocation of a method on the proxy instance.
     * It wraps the call with a SuperMethodCallable to allow the implementation
     * to optionally call the original method.
     *
     * @param obj The proxy instance.
     * @param method The method being called.
     * @param objArr The arguments for the method.
     * @return The result of the method call, which is returned by the implementation.
     */
    @Override
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        // No-argument methods may arrive with null arguments. An empty array lets scripts use
        // args.length and keeps the later copy from failing.
        if(objArr == null){
            objArr = new Object[0];
        }
        Object[] objArr2 = objArr;
        // The same array goes to the callable and to run, so edits to args affect the super call.
        // Whatever run returns becomes the method's result.
        return implementation.run(new SuperMethodCallable(obj, method, objArr2), method.getName(), objArr2);
    }

    /**
     * Constructor for ClassImplementationHandler.
     * @param classImplementation The ClassImplementation to which method calls will be delegated.
     */
    ClassImplementationHandler(ClassImplementation classImplementation) {
        implementation = classImplementation;
    }
}
