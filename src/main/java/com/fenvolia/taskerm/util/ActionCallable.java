package com.fenvolia.taskerm.util;

/**
 * Something to do with a value, such as a service's start intent or a Single's result.
 */
public interface ActionCallable<T> {
    void call(T value);
}
