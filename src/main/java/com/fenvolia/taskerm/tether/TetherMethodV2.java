/*
 * Static helpers for version 2 tether methods, each forwarding to a shared default. Because this
 * interface extends ApiVersion0, its API version is 0. Running, receiver creation and preparation
 * use the TetherMethod defaults.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

interface TetherMethodV2 extends TetherMethod, ApiVersion0 {
    public final class InjectorClass {
        public static SimpleResult runTethering(TetherMethodV2 tetherMethodV2) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            // Uses the default sequence: prepare, build arguments, reflective invoke, then an
            // optional blocking wait.
            return TetherMethodDefaults.runTethering(tetherMethodV2);
        }

        public static int getApiVersion(TetherMethodV2 tetherMethodV2) {
            // Returns 0 through the ApiVersion0 default.
            return ApiVersion0Defaults.getApiVersion(tetherMethodV2);
        }

        public static ResultReceiver createResultReceiver(TetherMethodV2 tetherMethodV2, SingleSubject<SimpleResult> singleSubject) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
            return TetherMethodDefaults.createResultReceiver(tetherMethodV2, singleSubject);
        }

        public static void prepareTethering(TetherMethodV2 tetherMethodV2) {
            // The default preparation does nothing.
            TetherMethodDefaults.prepareTethering(tetherMethodV2);
        }
    }
}
