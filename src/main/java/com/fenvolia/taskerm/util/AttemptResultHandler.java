/*
 * Records one failed authentication attempt and decides whether the shared biometric result should
 * be emitted now. Each call appends an error to the reporter's results list. Once the list reaches
 * the attempt limit, the prompt is cancelled and the result is emitted. Before that, the result is
 * emitted only for terminal failures.
 */
package com.fenvolia.taskerm.util;

import android.os.CancellationSignal;

import io.reactivex.subjects.SingleSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AttemptResultHandler extends Lambda implements Function0 {
    final FailureReporter reporter;
    final SingleSubject subject;
    final String message;
    final boolean keepWaiting;

    AttemptResultHandler(FailureReporter failureReporter, SingleSubject subject, String str, boolean z) {
        super(0);
        this.reporter = failureReporter;
        this.subject = subject;
        this.message = str;
        this.keepWaiting = z;
    }

    @Override
    public Object invoke() {
        handleAttempt();
        return Unit.INSTANCE;
    }

    public final void handleAttempt() {
        // Every report counts, help messages included, so with a limit of 3 the third report of
        // any kind ends the prompt, and a limit of 0 or less ends it on the first.
        reporter.results.add(new SimpleResultError(message));
        // Stop the prompt once the allowed number of attempts is used up
        if (reporter.results.size() >= reporter.dialog.getNumberOfAttempts()) {
            CancellationSignal signal = reporter.dialog.cancellationSignal;
            if (signal != null) {
                signal.cancel();
            }
            reporter.results.add(new SimpleResultError("Exceeded number of attempts"));
            subject.onSuccess(reporter.resultDialog);
        } else if (!keepWaiting) {
            subject.onSuccess(reporter.resultDialog);
        }
    }
}
