/*
 * An immutable pair of a reflected Method and the annotation of type A that it carries. Both are
 * set once by the constructor and are only read back through the two getters.
 */
package com.fenvolia.taskerm.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * A method found by MethodAnnotationScanner.scan, with the annotation it carries.
 */
public final class AnnotatedMethod<A extends Annotation> {
    private final Method method;
    private final A annotation;

    public AnnotatedMethod(Method method, A annotation) {
        this.method = method;
        this.annotation = annotation;
    }

    public final Method getMethod() {
        return this.method;
    }

    public final A getAnnotation() {
        return this.annotation;
    }
}
