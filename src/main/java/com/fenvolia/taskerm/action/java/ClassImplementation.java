/*
 * Callback that receives the original call as a Callable, plus the method name and its arguments.
 */
package com.fenvolia.taskerm.action.java;

import androidx.annotation.Keep;

import java.util.concurrent.Callable;

@Keep
public interface ClassImplementation {
    Object run(Callable<Object> original, String methodName, Object[] args);
}
