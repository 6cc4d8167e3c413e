/*
 * Describes an object that can create a ResultReceiver to complete a SingleSubject, and that says
 * whether it relies on one. The shared default delegates creation to TetherResultReceivers.create.
 */
package com.fenvolia.taskerm.tether;

import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

interface ReceiverProvider {
    ResultReceiver createResultReceiver(SingleSubject<SimpleResult> singleSubject);

    boolean usesResultReceiver();

    public final class ReceiverProviderDefaults {
        public static ResultReceiver createResultReceiver(ReceiverProvider receiverProvider, SingleSubject<SimpleResult> singleSubject) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
            return TetherResultReceivers.create(singleSubject);
        }
    }
}
