/*
 * Pairs the two subjects kept for each pending starter id. The starter subject delivers the
 * activity once it exists, and the ender is handed on to the EasyActivity that startEasyActivity
 * returns.
 */
package com.fenvolia.taskerm.genericaction;

import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.SingleSubject;

final class ActivityStarterHolder {
    private final CompletableSubject ender;
    private final SingleSubject<ActivityGenericAction> starter;

    public final SingleSubject<ActivityGenericAction> getStarter() {
        return this.starter;
    }

    public final CompletableSubject getEnder() {
        return this.ender;
    }

    public ActivityStarterHolder(SingleSubject<ActivityGenericAction> starter, CompletableSubject ender) {
        this.starter = starter;
        this.ender = ender;
    }
}
