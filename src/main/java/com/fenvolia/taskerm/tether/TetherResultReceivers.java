package com.fenvolia.taskerm.tether;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.subjects.SingleSubject;

/**
 * ResultReceivers handed to the tethering calls: result code 0 (no error) completes the subject
 * with success, any other code with an error.
 */
final class TetherResultReceivers {
    private TetherResultReceivers() {
    }

    static ResultReceiver create(final SingleSubject<SimpleResult> subject) {
        // No handler: the result arrives on a binder thread while the caller blocks on the subject.
        return new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                subject.onSuccess(resultCode == 0 ? new SuccessResult() : ResultFactory.error("Tethering failed with error code " + resultCode));
            }
        };
    }
}
