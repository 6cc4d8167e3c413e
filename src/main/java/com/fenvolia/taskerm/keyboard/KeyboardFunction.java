/*
 * Describes one keyboard function: its call name, a display name, the TextInputAction class that
 * handles it, and a getter that turns an Activity into the value as a Single<String>. The getter
 * can come from the caller or default to a dialog prompt. useDefaultValueGetter can later replace
 * it with one that emits the call with an empty argument and shows no UI.
 */
package com.fenvolia.taskerm.keyboard;

import android.app.Activity;

import io.reactivex.Single;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KeyboardFunction {
    private final String functionName;
    private final Class<? extends TextInputAction> actionClass;
    private final String prettyName;
    /**
     * Mutable so the getter can be swapped after construction. Every constructor path and setter
     * either checks it for null or supplies it.
     */
    private Function1<? super Activity, ? extends Single<String>> valueGetter;

    public final Function1<Activity, Single<String>> getValueGetter() {
        // The cast through raw Function1 narrows the wildcard type for callers without any runtime
        // check.
        return (Function1<Activity, Single<String>>) (Function1) valueGetter;
    }

    public final void setValueGetter(Function1<? super Activity, ? extends Single<String>> valueGetter) {
        Intrinsics.checkParameterIsNotNull(valueGetter, "<set-?>");
        this.valueGetter = valueGetter;
    }

    // Without a value getter (mask bit 8) the user is asked for the value in a dialog
    public KeyboardFunction(
            String functionName,
            Class clzz,
            String prettyName,
            Function1 valueGetter,
            int defaults,
            DefaultConstructorMarker marker
    ) {
        // When bit 8 is clear, the passed valueGetter must be non-null, or the main constructor's
        // check throws.
        this(functionName, clzz, prettyName,
                (defaults & 8) != 0 ? (Function1) new FunctionCallPrompt(prettyName, functionName) : valueGetter);
    }

    public final String getFunctionName() {
        return this.functionName;
    }

    public final Class<? extends TextInputAction> getActionClass() {
        return this.actionClass;
    }

    public final String getPrettyName() {
        return this.prettyName;
    }

    public final void useDefaultValueGetter() {
        // A fresh inner getter is created, and it reads functionName from this object each time it
        // is invoked.
        this.valueGetter = (Function1) (new FunctionValueGetter());
    }

    public KeyboardFunction(String functionName, Class<? extends TextInputAction> clzz, String prettyName,
            Function1<? super Activity, ? extends Single<String>> valueGetter) {
        Intrinsics.checkParameterIsNotNull(functionName, "functionName");
        Intrinsics.checkParameterIsNotNull(clzz, "clzz");
        Intrinsics.checkParameterIsNotNull(prettyName, "prettyName");
        Intrinsics.checkParameterIsNotNull(valueGetter, "valueGetter");
        this.functionName = functionName;
        this.actionClass = clzz;
        this.prettyName = prettyName;
        this.valueGetter = valueGetter;
    }

    /**
     * Inner lambda bound to its KeyboardFunction. It emits at once through Single.just and uses
     * the Activity only for its null check.
     */
    final class FunctionValueGetter extends Lambda implements Function1 {
        public final Single<String> getFunctionValue(Activity it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            Single<String> single = Single.just(FunctionCallBuilder.buildFunctionCall(KeyboardFunction.this.getFunctionName(), ""));
            Intrinsics.checkExpressionValueIsNotNull(single, "Single.just(buildFunctionCall(functionName, \"\"))");
            return single;
        }

        @Override
        public Object invoke(Object activity) {
            return this.getFunctionValue((Activity) activity);
        }

        FunctionValueGetter() {
            super(1);
        }
    }
}
