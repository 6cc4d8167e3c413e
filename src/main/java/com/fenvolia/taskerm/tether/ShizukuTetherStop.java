/*
 * Stop counterpart of the Shizuku tether session, which takes its method name and receiver from
 * TetherCommonDefaults. The helper supplies the stop method and its arguments, which embed a
 * StopAction that calls runWithShizuku with the caller's subject.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

class ShizukuTetherStop extends ShizukuTetherBase implements TetherBaseSpec {
    @Override
    public ResultReceiver createResultReceiver(SingleSubject<SimpleResult> receiver) {
        return TetherCommonDefaults.createResultReceiver(this, receiver);
    }

    @Override
    public String getActionName() {
        return TetherCommonDefaults.getMethodName(this);
    }

    @Override
    public Object[] buildArgs(SingleSubject<SimpleResult> receiver) {
        // Same shape as the start path: the subject is only used when the helper invokes
        // StopAction.
        return getShizukuTether().getStopArgs(new StopAction(receiver));
    }

    @Override
    public Method getTetherMethod() {
        Method method = getShizukuTether().getStopMethod();
        // Fails with an unchecked exception when the helper has no stop method.
        if (method == null) {
            throw new RuntimeException("Shizuku Wifi Tether: can't stop, no method");
        }
        return method;
    }

    @Override
    public boolean usesResultReceiver() {
        // Fixed to true here, unlike the start session, which asks TetherConnectivityDefaults.
        return true;
    }

    public ShizukuTetherStop(Context context) {
        super(context);
    }

    private final class StopAction extends Lambda<Object> implements Function0<Object> {
        final SingleSubject subject;

        @Override
        public final Object invoke() {
            return runWithShizuku(this.subject);
        }

        StopAction(SingleSubject subject) {
            super(0);
            this.subject = subject;
        }
    }
}
