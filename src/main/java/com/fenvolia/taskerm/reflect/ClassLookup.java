/*
 * Turns a type name into a Class. It accepts primitive names, a few primitive and String array
 * names, fully qualified names, and documentation reference paths, where a trailing [] gives a
 * one-dimensional array class. Lookup failures reach the caller as unchecked exceptions.
 */
package com.fenvolia.taskerm.reflect;

import kotlin.text.StringsKt;

import com.fenvolia.taskerm.util.StringUtils;

import java.lang.reflect.Array;

public final class ClassLookup {
    private static final Class<? extends Object> resolveClass(String className) {
        try {
            // Primitive names are mapped directly because Class.forName cannot load them.
            switch (className) {
                case "int":
                    return Integer.TYPE;
                case "double":
                    return Double.TYPE;
                case "boolean":
                    return Boolean.TYPE;
                case "long":
                    return Long.TYPE;
                case "float":
                    return Float.TYPE;
                case "byte":
                    return Byte.TYPE;

                case "int[]":
                    return int[].class;
                case "double[]":
                    return double[].class;
                case "long[]":
                    return long[].class;
                case "byte[]":
                    return byte[].class;
                case "String[]":
                    return String[].class;
                case "float[]":
                    return float[].class;
                default:
                    boolean isArray = StringsKt.endsWith(className, "[]", false);
                    // StringUtils.stripUntil strips documentation path prefixes before the path is
                    // turned into a binary class name.
                    String className2 = StringUtils.stripUntil(className, "https://developer.android.com/reference/");
                    String className3 = StringUtils.stripUntil(className2, "/reference/");
                    // Documentation paths use '.' for nested classes and '/' for packages
                    String className4 = StringsKt.replace(className3, ".", "$", false);
                    // Order matters: dots become $ before slashes become dots, so
                    // android/app/Notification.Builder yields android.app.Notification$Builder.
                    String className5 = StringsKt.replace(className4, "/", ".", false);
                    String className6 = StringsKt.removeSuffix(className5, (CharSequence) "[]");
                    Class<? extends Object> resolve = Class.forName(className6);
                    if (isArray) {
                        // A zero-length array of the element class supplies the array class, so
                        // android/os/Bundle[] resolves to Bundle[].class; removeSuffix strips only
                        // one [] suffix.
                        resolve = Array.newInstance(resolve, 0).getClass();
                    }
                    return resolve;
            }
        } catch (Throwable throwable) {
            // A ClassNotFoundException from Class.forName reaches the caller unchanged even though
            // it is not declared.
            throw sneakyThrow(throwable);
        }
    }

    public static final Class<?> forName(String className) {
        return resolveClass(className);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
