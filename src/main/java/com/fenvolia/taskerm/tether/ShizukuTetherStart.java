/*
 * Start variant of the Shizuku tether session, which takes its method name and receiver behaviour
 * from TetherConnectivityDefaults. It asks the shared helper for the start method and its argument
 * array. The arguments carry a StartAction, so whatever runs them can trigger runWithShizuku,
 * which reports the outcome into the caller's subject.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.lang.reflect.Method;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

class ShizukuTetherStart extends ShizukuTetherBase implements TetherBaseSpecAlt {
    @Override
    public ResultReceiver createResultReceiver(SingleSubject<SimpleResult> receiver) {
        return TetherConnectivityDefaults.createResultReceiver(this, receiver);
    }

    @Override
    public boolean usesResultReceiver() {
        return TetherConnectivityDefaults.isEnabled(this);
    }

    @Override
    public String getActionName() {
        return TetherConnectivityDefaults.getMethodName(this);
    }

    @Override
    public Object[] buildArgs(SingleSubject<SimpleResult> receiver) {
        // The subject travels inside StartAction, and nothing runs until the helper invokes it.
        return getShizukuTether().getStartArgs(new StartAction(receiver));
    }

    @Override
    public Method getTetherMethod() {
        Method method = getShizukuTether().getStartMethod();
        // A null method from the helper is turned into an unchecked exception rather than
        // returned.
        if (method == null) {
            throw new RuntimeException("Shizuku Wifi Tether: can't start, no method");
        }
        return method;
    }

    public ShizukuTetherStart(Context context) {
        super(context);
    }

    private final class StartAction extends Lambda<Object> implements Function0<Object> {
        final SingleSubject subject;

        @Override
        public final Object invoke() {
            return runWithShizuku(this.subject);
        }

        StartAction(SingleSubject subject) {
            super(0);
            this.subject = subject;
        }
    }
}
