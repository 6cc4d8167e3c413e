package com.fenvolia.taskerm.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * The property of an object that an annotated getter reads: its value comes from the getter, and
 * setValue writes through the matching setter (getX/isX to setX). A null for a primitive property
 * leaves it unchanged.
 */
public final class AnnotatedValue<T, A extends Annotation> {
    private final T receiver;
    private final AnnotatedMethod<A> annotatedMethod;

    public AnnotatedValue(T receiver, AnnotatedMethod<A> annotatedMethod) {
        this.receiver = receiver;
        this.annotatedMethod = annotatedMethod;
    }

    public final A getAnnotation() {
        return annotatedMethod.getAnnotation();
    }

    public final Class<?> getClazz() {
        return annotatedMethod.getMethod().getReturnType();
    }

    public final Object getValue() {
        try {
            return annotatedMethod.getMethod().invoke(receiver);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't read " + annotatedMethod.getMethod().getName(), e);
        }
    }

    public final void setValue(Object value) {
        Method getter = annotatedMethod.getMethod();
        if (value == null && getClazz().isPrimitive()) {
            return;
        }
        String name = getter.getName().replaceFirst("^(get|is)", "");
        try {
            receiver.getClass().getMethod("set" + name, getClazz()).invoke(receiver, value);
        } catch (Exception e) {
            throw new RuntimeException("Couldn't set " + name, e);
        }
    }
}
