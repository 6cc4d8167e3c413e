/*
 * Binds the biometric action, the shared results list and the result object so each failure
 * callback reports through one place. reportFailure hands a new AttemptResultHandler, which does
 * the counting and emitting, to RxUtils.runWithSubject together with the subject.
 */
package com.fenvolia.taskerm.util;

import com.fenvolia.taskerm.rx.RxUtils;

import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class FailureReporter extends Lambda implements Function3 {
    final BiometricDialog.ActionBiometricDialog dialog;
    final ArrayList results;
    final ResultAuthenticationDialog resultDialog;

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The third argument is unboxed, so a null Boolean would throw NullPointerException.
        reportFailure((SingleSubject) obj, (String) obj2, ((Boolean) obj3).booleanValue());
        return Unit.INSTANCE;
    }

    public final void reportFailure(SingleSubject<ResultAuthenticationDialog> publisher, String message, boolean keepWaiting) {
        RxUtils.runWithSubject(publisher, new AttemptResultHandler(this, publisher, message, keepWaiting));
    }

    FailureReporter(BiometricDialog.ActionBiometricDialog biometricDialog, ArrayList arrayList, ResultAuthenticationDialog resultAuthenticationDialog) {
        super(3);
        this.dialog = biometricDialog;
        this.results = arrayList;
        this.resultDialog = resultAuthenticationDialog;
    }
}
