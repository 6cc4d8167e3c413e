/*
 * Receiver provider variant that reports use of a result receiver by default. Its
 * createResultReceiver helper builds the receiver through the shared ReceiverProvider default, so
 * the runner waits on the subject for the result.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

interface ReceiverEnabledByDefault extends ReceiverProvider {
    public final class ReceiverEnabledDefaults {
        public static boolean usesResultReceiver(ReceiverEnabledByDefault receiverEnabledByDefault) {
            return true;
        }

        public static ResultReceiver createResultReceiver(ReceiverEnabledByDefault receiverEnabledByDefault, SingleSubject<SimpleResult> singleSubject) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
            return ReceiverProviderDefaults.createResultReceiver(receiverEnabledByDefault, singleSubject);
        }
    }
}
