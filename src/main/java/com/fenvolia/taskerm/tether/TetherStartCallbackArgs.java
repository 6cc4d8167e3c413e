/*
 * Static helpers for a start call on ConnectivityManager that reports through a callback object
 * instead of a ResultReceiver. buildArgs wraps the caller's subject in a StartTetheringCallback
 * and lets TetherReflection turn it into an instance of the framework callback class. That object
 * goes last, after the API version and a literal true. When the callback fires, the result code is
 * fed into a receiver from createResultReceiver, so the subject is completed the same way as in
 * the receiver-based variants.
 */
package com.fenvolia.taskerm.tether;

import android.net.ConnectivityManager;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

interface TetherStartCallbackArgs extends TetherBaseSpecAlt {
    static final class InjectorClass {

        private static Object startTetheringCallback(TetherStartCallbackArgs tetherStartCallbackArgs, SingleSubject<SimpleResult> receiver) throws IOException {
            // May throw IOException from TetherReflection.createCallback, which buildArgs passes
            // on to its caller.
            return TetherReflection.createCallback(tetherStartCallbackArgs.getContext(), new StartTetheringCallback(tetherStartCallbackArgs, receiver));
        }

        public static Object[] buildArgs(TetherStartCallbackArgs tetherStartCallbackArgs, SingleSubject<SimpleResult> receiver) throws IOException {
            return new Object[]{tetherStartCallbackArgs.getApiVersion(), true, startTetheringCallback(tetherStartCallbackArgs, receiver)};
        }

        public static Method getStartMethod(TetherStartCallbackArgs tetherStartCallbackArgs) throws NoSuchMethodException {
            // The third parameter type is TetherReflection.getCallbackClass(), the class that the
            // callback object built in buildArgs is expected to match.
            return ConnectivityManager.class.getDeclaredMethod(tetherStartCallbackArgs.getActionName(), Integer.TYPE, Boolean.TYPE, TetherReflection.getCallbackClass());
        }

        public static ConnectivityManager getConnectivityManager(TetherStartCallbackArgs tetherStartCallbackArgs) {
            return TetherReflection.getConnectivityManager(tetherStartCallbackArgs.getContext());
        }

        public static String getTetherName(TetherStartCallbackArgs tetherStartCallbackArgs) {
            return TetherConnectivityDefaults.getMethodName(tetherStartCallbackArgs);
        }

        public static boolean isTetherEnabled(TetherStartCallbackArgs tetherStartCallbackArgs) {
            return TetherConnectivityDefaults.isEnabled(tetherStartCallbackArgs);
        }
    }

    // Forwards the tethering result code to the result receiver built for the subject.
    final class StartTetheringCallback extends Lambda implements Function1 {
        final TetherStartCallbackArgs args;
        final SingleSubject<SimpleResult> subject;

        @Override
        public Object invoke(Object obj) {
            invoke(((Number) obj).intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(int resultCode) {
            // Builds a new receiver on every call and sends the code with no extras bundle,
            // leaving the receiver to decide how the code maps to a result.
            this.args.createResultReceiver(this.subject).send(resultCode, null);
        }

        StartTetheringCallback(TetherStartCallbackArgs args, SingleSubject<SimpleResult> subject) {
            super(1);
            this.args = args;
            this.subject = subject;
        }
    }
}
