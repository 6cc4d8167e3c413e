/*
 * Receiver provider variant that reports no use of a result receiver by default. Its
 * createResultReceiver helper still builds one through the shared ReceiverProvider default, so a
 * receiver is available even though the runner does not wait on it.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

interface ReceiverDisabledByDefault extends ReceiverProvider {
    public final class ReceiverDisabledDefaults {
        public static boolean usesResultReceiver(ReceiverDisabledByDefault receiverDisabledByDefault) {
            return false;
        }

        public static ResultReceiver createResultReceiver(ReceiverDisabledByDefault receiverDisabledByDefault, SingleSubject<SimpleResult> singleSubject) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
            return ReceiverProviderDefaults.createResultReceiver(receiverDisabledByDefault, singleSubject);
        }
    }
}
