/*
 * Kotlin lambda of one argument that, given an Activity, opens an OK/Cancel dialog titled with
 * prettyName and turns the answer into a function-call string. The dialog result is mapped inside
 * the returned Single, so the mapping runs only when that Single emits. OK yields
 * FunctionCallBuilder.buildFunctionCall(functionName, enteredText).
 */
package com.fenvolia.taskerm.keyboard;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FunctionCallPrompt extends Lambda implements Function1 {
    final String prettyName;
    final String functionName;

    public final Single<String> getFunctionValue(Activity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        Single<String> single = DialogHelper.dialogOkCancel$default(it, prettyName, null, 0, true, null, null, 0, null, null, 1000, null).map((Function) new Function() {
            @Override
            public Object apply(Object result) {
                return toFunctionCall((DialogResult3) result);
            }

            public final String toFunctionCall(DialogResult3 dialogMessage) {
                Intrinsics.checkParameterIsNotNull(dialogMessage, "dialogMessage");
                // Cancel maps to an empty string rather than an error, so subscribers receive a
                // value instead of a failure.
                return dialogMessage.isOk() ? FunctionCallBuilder.buildFunctionCall(functionName, dialogMessage.getEnteredText()) : "";
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogOkCancel(it, prett…nteredText) else \"\"\n    }");
        return single;
    }

    FunctionCallPrompt(String prettyName, String functionName) {
        // super(1) declares the lambda's arity as one argument.
        super(1);
        this.prettyName = prettyName;
        this.functionName = functionName;
    }

    @Override
    public Object invoke(Object activity) {
        return this.getFunctionValue((Activity) activity);
    }
}
