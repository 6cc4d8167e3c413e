/*
 * Static helpers for a start call whose reflected signature on the tether service class is (int,
 * ResultReceiver, boolean). buildArgs must produce its values in exactly that order, because
 * getTetherMethod looks the method up by name with those parameter types.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Method;

interface TetherStartArgsInt extends TetherBaseSpecAlt {
    static final class InjectorClass {
        public static Object[] buildArgs(TetherStartArgsInt tetherStartArgsInt, SingleSubject<SimpleResult> receiver) {
            // The array holds the API version, a receiver wrapping the subject and a literal true,
            // matching the three parameter types below.
            return new Object[]{tetherStartArgsInt.getApiVersion(), tetherStartArgsInt.createResultReceiver(receiver), true};
        }

        public static Method getTetherMethod(TetherStartArgsInt tetherStartArgsInt) throws NoSuchMethodException {
            // Throws NoSuchMethodException when the service class has no method with this name and
            // signature.
            return TetherReflection.getServiceClass().getDeclaredMethod(tetherStartArgsInt.getActionName(), Integer.TYPE, ResultReceiver.class, Boolean.TYPE);
        }

        public static Object getTetherTarget(TetherStartArgsInt tetherStartArgsInt) throws IllegalAccessException, NoSuchFieldException {
            return TetherReflection.getService(tetherStartArgsInt.getContext());
        }

        public static String getTetherName(TetherStartArgsInt tetherStartArgsInt) {
            return TetherConnectivityDefaults.getMethodName(tetherStartArgsInt);
        }

        public static boolean isTetherEnabled(TetherStartArgsInt tetherStartArgsInt) {
            return TetherConnectivityDefaults.isEnabled(tetherStartArgsInt);
        }
    }
}
