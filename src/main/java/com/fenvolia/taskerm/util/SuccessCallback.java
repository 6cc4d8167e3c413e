/*
 * Records a successful authentication in the shared results list and emits the shared
 * ResultAuthenticationDialog on the subject. The work is wrapped in a local Function0 and handed
 * to RxUtils.runWithSubject, matching how FailureReporter reports failures.
 */
package com.fenvolia.taskerm.util;

import com.fenvolia.taskerm.rx.RxUtils;

import io.reactivex.subjects.SingleSubject;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SuccessCallback extends Lambda implements Function1 {
    final ArrayList results;
    final ResultAuthenticationDialog resultDialog;

    SuccessCallback(ArrayList arrayList, ResultAuthenticationDialog resultAuthenticationDialog) {
        super(1);
        this.results = arrayList;
        this.resultDialog = resultAuthenticationDialog;
    }

    @Override
    public Object invoke(Object obj) {
        reportSuccess((SingleSubject) obj);
        return Unit.INSTANCE;
    }

    public final void reportSuccess(final SingleSubject<ResultAuthenticationDialog> subject) {
        class SuccessNotifier extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                notifySuccess();
                return Unit.INSTANCE;
            }

            public final void notifySuccess() {
                // The success is appended after any earlier failure entries, so the emitted result
                // keeps the full attempt history; if the subject already emitted, this later
                // onSuccess has no effect.
                results.add(new SuccessResult());
                subject.onSuccess(resultDialog);
            }

            SuccessNotifier() {
                super(0);
            }
        }
        RxUtils.runWithSubject(subject, new SuccessNotifier());
    }
}
