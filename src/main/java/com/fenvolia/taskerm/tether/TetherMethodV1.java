/*
 * Static helpers for version 1 tether methods, each forwarding to a shared default. The API
 * version is 1, preparation is the no-op default, and running and receiver creation use the
 * TetherMethod defaults.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

interface TetherMethodV1 extends TetherMethod, ApiVersion1 {
    public final class InjectorClass {
        public static SimpleResult runTethering(TetherMethodV1 tetherMethodV1) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            // Uses the default sequence: prepare, build arguments, reflective invoke, then an
            // optional blocking wait.
            return TetherMethodDefaults.runTethering(tetherMethodV1);
        }

        public static int getApiVersion(TetherMethodV1 tetherMethodV1) {
            // Returns 1 through the ApiVersion1 default.
            return ApiVersion1Defaults.getApiVersion(tetherMethodV1);
        }

        public static ResultReceiver createResultReceiver(TetherMethodV1 tetherMethodV1, SingleSubject<SimpleResult> singleSubject) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
            return TetherMethodDefaults.createResultReceiver(tetherMethodV1, singleSubject);
        }

        public static void prepareTethering(TetherMethodV1 tetherMethodV1) {
            // The default preparation does nothing.
            TetherMethodDefaults.prepareTethering(tetherMethodV1);
        }
    }
}
