/*
 * Concrete tether method that holds a Context and satisfies both TetherMethodV1 and IntTetherSpec
 * by forwarding each member to those interfaces' static InjectorClass helpers. Execution behaviour
 * such as runTethering, prepareTethering, the receiver and the API version comes from the V1
 * helpers. The reflective target, the service, the arguments, the receiver switch and the action
 * name come from the IntTetherSpec helpers.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class TetherAdapter implements TetherMethodV1, IntTetherSpec {
    private final Context context;

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * The context is kept for the whole adapter lifetime and later serves as getContext for
     * message lookups.
     */
    public TetherAdapter(Context context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public ResultReceiver createResultReceiver(SingleSubject<SimpleResult> singleSubject) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
        return TetherMethodV1.InjectorClass.createResultReceiver(this, singleSubject);
    }

    @Override
    public SimpleResult runTethering() throws IOException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Runs the shared TetherMethod sequence, which calls back into this adapter's
        // prepareTethering, buildArgs, getTetherMethod, getTetherService and usesResultReceiver.
        return TetherMethodV1.InjectorClass.runTethering(this);
    }

    @Override
    public Object[] buildArgs(SingleSubject<SimpleResult> singleSubject) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(singleSubject, "receiver$0");
        return IntTetherSpec.InjectorClass.buildArgs(this, singleSubject);
    }

    @Override
    public void prepareTethering() {
        TetherMethodV1.InjectorClass.prepareTethering(this);
    }

    @Override
    public int getApiVersion() {
        // Returns 1 through the ApiVersion1 default.
        return TetherMethodV1.InjectorClass.getApiVersion(this);
    }

    @Override
    public boolean usesResultReceiver() {
        // Whether runTethering blocks for a receiver result is decided by IntTetherSpec's
        // isEnabled helper, not by either receiver default interface.
        return IntTetherSpec.InjectorClass.isEnabled(this);
    }

    @Override
    public Method getTetherMethod() throws NoSuchMethodException {
        return IntTetherSpec.InjectorClass.getTetherMethod(this);
    }

    @Override
    public Object getTetherService() throws IllegalAccessException, NoSuchFieldException {
        return IntTetherSpec.InjectorClass.getTetherService(this);
    }

    @Override
    public String getActionName() {
        // The action name comes from IntTetherSpec's getMethodName helper.
        return IntTetherSpec.InjectorClass.getMethodName(this);
    }
}
