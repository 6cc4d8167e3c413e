package com.fenvolia.taskerm.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reflection helpers: methods and static fields looked up by name, and methods that carry a given
 * annotation. With declared set, non-public members of the class and its superclasses are
 * searched too and made accessible.
 */
public final class MethodAnnotationScanner {
    private MethodAnnotationScanner() {
    }

    public static Method[] getMethods(Class<?> cls) {
        return cls.getMethods();
    }

    /**
     * The public methods of cls that carry annotationClass, in the order reflection lists them.
     */
    public static <A extends Annotation> List<AnnotatedMethod<A>> scan(Class<?> cls, Class<A> annotationClass) {
        List<AnnotatedMethod<A>> result = new ArrayList<>();
        for (Method method : cls.getMethods()) {
            A annotation = method.getAnnotation(annotationClass);
            if (annotation != null) {
                result.add(new AnnotatedMethod<>(method, annotation));
            }
        }
        return result;
    }

    /**
     * Throws when cls has no method called name; label names what was looked for in the error.
     */
    public static Method findMethod(Class<?> cls, String name, String label, boolean declared) {
        Method method = lookupMethod(cls, name, declared);
        if (method == null) {
            throw new RuntimeException("Couldn't find " + label + " method " + name + " in " + cls.getName());
        }
        return method;
    }

    /**
     * Looks up a public static method; null when cls has none called name.
     */
    public static ReflectionCall<Object> findMethod(Class<?> cls, String name, String label) {
        Method method = lookupMethod(cls, name, false);
        return method != null ? new ReflectionCall<>(null, method) : null;
    }

    public static <T> ReflectionCall<T> findMethod(T receiver, String name, String label, boolean declared, int mask, Object marker) {
        return asResult$default(receiver, name, label, declared, mask, marker);
    }

    /**
     * Binds the method called name of the receiver's class to the receiver. Throws when there is
     * none.
     */
    public static <T> ReflectionCall<T> asResult(T receiver, String name, String label, boolean declared) {
        return new ReflectionCall<>(receiver, findMethod(receiver.getClass(), name, label != null ? label : name, declared));
    }

    // Defaults: bit 1 leaves label unset (the method name stands in), bit 2 searches public methods only
    public static <T> ReflectionCall<T> asResult$default(T receiver, String name, String label, boolean declared, int mask, Object marker) {
        return asResult(receiver, name, (mask & 2) != 0 ? null : label, (mask & 4) == 0 && declared);
    }

    /**
     * The value of the static field called name, or fallback when cls has no such field.
     */
    public static Object getStaticFieldValue(Class<?> cls, String name, Object fallback, boolean declared) {
        Field field = lookupField(cls, name, declared);
        if (field == null) {
            return fallback;
        }
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            return fallback;
        }
    }

    // Defaults: bit 1 gives a null fallback, bit 2 searches public fields only
    public static Object getStaticFieldValue(Class<?> cls, String name, Object fallback, boolean declared, int mask, Object marker) {
        return getStaticFieldValue(cls, name, (mask & 2) != 0 ? null : fallback, (mask & 4) == 0 && declared);
    }

    /**
     * Every static field declared by cls, by name, in declaration order.
     */
    public static Map<String, Object> getStaticFieldValues(Class<?> cls) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Field field : cls.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                values.put(field.getName(), field.get(null));
            } catch (Exception ignored) {
                // a field that can't be read is left out
            }
        }
        return values;
    }

    private static Method lookupMethod(Class<?> cls, String name, boolean declared) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        if (!declared) {
            return null;
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static Field lookupField(Class<?> cls, String name, boolean declared) {
        try {
            return cls.getField(name);
        } catch (NoSuchFieldException ignored) {
            // fall through to the declared fields
        }
        if (!declared) {
            return null;
        }
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        return null;
    }
}
