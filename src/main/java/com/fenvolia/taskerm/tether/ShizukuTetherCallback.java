/*
 * Turns a Shizuku tether result code into a SimpleResult and delivers it to a SingleSubject: 0
 * becomes a SuccessResult, and any other code becomes an error with a fixed message.
 */
package com.fenvolia.taskerm.tether;

import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.subjects.SingleSubject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ShizukuTetherCallback extends Lambda implements Function1 {
    final SingleSubject subject;

    @Override
    public Object invoke(Object obj) {
        // This is Kotlin's generic entry point, and the boxed argument must be a Number or the
        // cast throws.
        invoke(((Number) obj).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int resultCode) {
        SimpleResult successResultOrFailure;
        if (resultCode == 0) {
            successResultOrFailure = new SuccessResult();
        } else {
            successResultOrFailure = ResultFactory.error("Couldn't tether with Shizuku");
        }
        // A SingleSubject keeps only its first terminal event, so a second call does not change
        // the delivered result.
        this.subject.onSuccess(successResultOrFailure);
    }

    ShizukuTetherCallback(SingleSubject subject) {
        super(1);
        this.subject = subject;
    }
}
