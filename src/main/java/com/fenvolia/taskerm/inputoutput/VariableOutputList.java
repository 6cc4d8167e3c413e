/*
 * Output list for variable inputs: each request for an output yields a fresh one-element list
 * holding a VariableInputSpec. getTaskerVariable just forwards to createOutputs, which builds the
 * spec from the context, root object, variable, method and the primary and isKey flags.
 */
package com.fenvolia.taskerm.inputoutput;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VariableOutputList extends TaskerOutputBase<VariableInputSpec> {
    @Override
    public List getTaskerVariable(Context context, TaskerOutputObject outputObjectRoot, TaskerOutputVariable taskerVariable, Method method, Object classInstance, boolean primary, boolean isKey, ArrayList arrayDepth) {
        return (List) createOutputs(context, outputObjectRoot, taskerVariable, method, classInstance, primary, isKey, arrayDepth);
    }

    @NotNull
    public VariableOutputList createOutputs(@NotNull Context context, @Nullable TaskerOutputObject outputObjectRoot, @NotNull TaskerOutputVariable taskerVariable, @NotNull Method method, @Nullable Object classInstance, boolean primary, boolean isKey, @Nullable ArrayList<Integer> arrayDepth) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(taskerVariable, "taskerVariable");
        Intrinsics.checkParameterIsNotNull(method, "method");
        // A new list is built on every call; the list the method is called on is left unchanged.
        VariableOutputList outputs = new VariableOutputList();
        outputs.add(new VariableInputSpec(context, outputObjectRoot, taskerVariable, method, primary, isKey));
        return outputs;
    }
}
