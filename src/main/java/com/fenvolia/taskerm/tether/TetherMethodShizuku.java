/*
 * Shizuku-based tether method built on TetherMethodV2, so its run sequence and receiver creation
 * come from the shared defaults and its API version is 0. checkShizukuInstalled throws a
 * RuntimeException with a localized message, looked up with the method's context, whenever
 * ShizukuCompat reports that the service is not installed.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuCompat;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import net.ixletro.android.taskerm.R;

interface TetherMethodShizuku extends TetherMethodV2 {
    public final class InjectorClass {
        /**
         * Forwards to the V2 helper, which runs the TetherMethod default sequence.
         */
        public static SimpleResult runTethering(TetherMethodShizuku tetherMethodShizuku) throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
            return TetherMethodV2.InjectorClass.runTethering(tetherMethodShizuku);
        }

        /**
         * Returns 0 through the V2 helper.
         */
        public static int getApiVersion(TetherMethodShizuku tetherMethodShizuku) {
            return TetherMethodV2.InjectorClass.getApiVersion(tetherMethodShizuku);
        }

        public static ResultReceiver createResultReceiver(TetherMethodShizuku tetherMethodShizuku, SingleSubject<SimpleResult> singleSubject) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
            return TetherMethodV2.InjectorClass.createResultReceiver(tetherMethodShizuku, singleSubject);
        }

        /**
         * Returns normally only when ShizukuCompat reports installed. The thrown exception carries
         * the localized instruction text as its message.
         */
        public static void checkShizukuInstalled(TetherMethodShizuku tetherMethodShizuku) {
            if (!ShizukuCompat.Companion.isInstalled()) {
                throw new RuntimeException(ResourceStrings.getString(R.string.you_have_to_install_enable_and_give_tasker_permissions_in_shizuku, tetherMethodShizuku.getContext(), new Object[0]));
            }
        }
    }
}
