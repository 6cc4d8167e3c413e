/*
 * Same start call as the three-argument form, except that its reflected signature adds a trailing
 * String carrying the calling app's package name. The argument array and the parameter list in
 * getTetherMethod must keep the same order and length, four entries each.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Method;

interface TetherStartArgsWithPackage extends TetherBaseSpecAlt {
    static final class InjectorClass {
        public static Object[] buildArgs(TetherStartArgsWithPackage tetherStartArgsWithPackage, SingleSubject<SimpleResult> receiver) {
            // The fourth entry comes from getContext().getPackageName(), so it is the package of
            // whatever context the session holds.
            return new Object[]{tetherStartArgsWithPackage.getApiVersion(), tetherStartArgsWithPackage.createResultReceiver(receiver), true, tetherStartArgsWithPackage.getContext().getPackageName()};
        }

        public static Method getTetherMethod(TetherStartArgsWithPackage tetherStartArgsWithPackage) throws NoSuchMethodException {
            // Looks the method up by its exact parameter types, and a missing four-parameter
            // overload throws NoSuchMethodException.
            return TetherReflection.getServiceClass().getDeclaredMethod(tetherStartArgsWithPackage.getActionName(), Integer.TYPE, ResultReceiver.class, Boolean.TYPE, String.class);
        }

        public static Object getTetherTarget(TetherStartArgsWithPackage tetherStartArgsWithPackage) throws IllegalAccessException, NoSuchFieldException {
            return TetherReflection.getService(tetherStartArgsWithPackage.getContext());
        }

        public static String getTetherName(TetherStartArgsWithPackage tetherStartArgsWithPackage) {
            return TetherConnectivityDefaults.getMethodName(tetherStartArgsWithPackage);
        }

        public static boolean isTetherEnabled(TetherStartArgsWithPackage tetherStartArgsWithPackage) {
            return TetherConnectivityDefaults.isEnabled(tetherStartArgsWithPackage);
        }
    }
}
