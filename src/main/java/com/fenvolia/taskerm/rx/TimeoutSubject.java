/*
 * Pairs a SingleSubject with a restartable timer that signals a TimeoutException through
 * RxHelper.emitError when it fires. The constructor starts the timer at once. setTimeoutMillis
 * restarts it with the new length, counted from that call. cancelTimeout stops the timer without
 * touching the subject.
 */
package com.fenvolia.taskerm.rx;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.SingleSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TimeoutSubject<T> {
    private final SingleSubject<T> subject;
    private Disposable timer;
    private long timeoutMillis;

    public final SingleSubject<T> getSubject() {
        return this.subject;
    }

    public final void setTimeoutMillis(long timeout) {
        this.timeoutMillis = timeout;
        scheduleTimeout();
    }

    /**
     * Cancelling first keeps only the newest timer live, so rescheduling pushes the deadline back
     * instead of adding a second timer. Observable.timer runs on RxJava's computation scheduler by
     * default, so the error is signalled from that thread.
     */
    public final void scheduleTimeout() {
        cancelTimeout();
        this.timer = Observable.timer(this.timeoutMillis, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                onTimeout(aLong);
            }

            public final void onTimeout(Long it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                RxHelper.emitError(getSubject(), new TimeoutException());
            }
        });
    }

    public final void cancelTimeout() {
        Disposable it = this.timer;
        if (it != null) {
            it.dispose();
        }
    }

    /**
     * The subject is created before scheduling, because the timer callback reads it through
     * getSubject.
     */
    public TimeoutSubject(long timeoutMillis) {
        SingleSubject<T> subject = SingleSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "SingleSubject.create<T>()");
        this.subject = subject;
        this.timeoutMillis = timeoutMillis;
        scheduleTimeout();
    }
}
