/*
 * Static helpers for a stop call on ConnectivityManager that takes only an int. The argument array
 * holds just the API version, and the subject passed to buildArgs is not placed in it. The method
 * is found by name with a single int parameter.
 */
package com.fenvolia.taskerm.tether;

import android.net.ConnectivityManager;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Method;

interface TetherStopArgs extends TetherBaseSpec {
    static final class InjectorClass {
        public static Object[] buildArgs(TetherStopArgs tetherStopArgs, SingleSubject<SimpleResult> receiver) {
            return new Object[]{tetherStopArgs.getApiVersion()};
        }

        public static Method getStopMethod(TetherStopArgs tetherStopArgs) throws NoSuchMethodException {
            // Throws NoSuchMethodException when ConnectivityManager declares no single-int method
            // with this name.
            return ConnectivityManager.class.getDeclaredMethod(tetherStopArgs.getActionName(), Integer.TYPE);
        }

        public static ConnectivityManager getConnectivityManager(TetherStopArgs tetherStopArgs) {
            return TetherReflection.getConnectivityManager(tetherStopArgs.getContext());
        }

        public static String getTetherName(TetherStopArgs tetherStopArgs) {
            return TetherCommonDefaults.getMethodName(tetherStopArgs);
        }

        public static boolean isTetherEnabled(TetherStopArgs tetherStopArgs) {
            return TetherCommonDefaults.isEnabled(tetherStopArgs);
        }
    }
}
