/*
 * Defines one way of turning tethering on through reflection, and the default sequence that runs
 * it. runTethering calls prepareTethering, builds arguments around a fresh SingleSubject, invokes
 * the reflected method on the reflected service, then either blocks for the subject's result or
 * reports success at once. The receiver, API version and session members come from the parent
 * interfaces.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

/**
 * Combines receiver creation, API version and session lookups, so the default runner can use all
 * of them from one object.
 */
interface TetherMethod extends ReceiverProvider, ApiVersioned, TetherSession {
    SimpleResult runTethering() throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;

    void prepareTethering();

    public final class TetherMethodDefaults {
        /**
         * Default preparation does nothing.
         */
        public static void prepareTethering(TetherMethod tetherMethod) {
        }

        public static ResultReceiver createResultReceiver(TetherMethod tetherMethod, SingleSubject<SimpleResult> singleSubject) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
            return ReceiverProvider.ReceiverProviderDefaults.createResultReceiver(tetherMethod, singleSubject);
        }

        /**
         * Reflection and I/O failures are not caught here. They propagate to the caller, and an
         * exception thrown by the target method arrives wrapped in InvocationTargetException.
         */
        public static SimpleResult runTethering(TetherMethod tetherMethod) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            SingleSubject<SimpleResult> instance = SingleSubject.create();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(instance, "SingleSubject.create<SimpleResult>()");
            tetherMethod.prepareTethering();
            // The subject is given to buildArgs so that the arguments it builds can complete it.
            Object[] buildArgs = tetherMethod.buildArgs(instance);
            SimpleResult simpleResult;
            tetherMethod.getTetherMethod().invoke(tetherMethod.getTetherService(), Arrays.copyOf(buildArgs, buildArgs.length));
            // When a receiver is used, blockingGet waits on this thread with no timeout until the
            // subject gets a result or an error. Otherwise a return from invoke without an
            // exception counts as success.
            if (tetherMethod.usesResultReceiver()) {
                simpleResult = instance.blockingGet();
            } else {
                simpleResult = new SuccessResult();
            }
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(simpleResult, "result");
            return simpleResult;
        }
    }
}
