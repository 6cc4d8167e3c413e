/*
 * Handles a tap on the prompt's negative button by reporting a cancellation failure that does not
 * keep waiting, which ends the shared result at once.
 */
package com.fenvolia.taskerm.util;

import android.content.DialogInterface;

import io.reactivex.subjects.SingleSubject;

import net.ixletro.android.taskerm.R;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final FailureReporter failureReporter;
    final SingleSubject subject;
    final StringResourceLookup lookup;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // keepWaiting false makes this emit the result even if attempts remain.
        failureReporter.reportFailure(subject, lookup.getString(R.string.word_cancelled), false);
    }
    CancelClickListener(FailureReporter failureReporter, SingleSubject subject, StringResourceLookup lookup) {
        this.failureReporter = failureReporter;
        this.subject = subject;
        this.lookup = lookup;
    }
}
