/*
 * Callback for the temporary-activity request. It takes the finished SimpleResult and keeps the
 * value only when the result succeeded, is a TaskResult and holds an ActivityGenericAction. It
 * then applies the dialog theme to that activity and hands it to the wrapped Consumer on the main
 * thread.
 */
package com.fenvolia.taskerm.action.java;

import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.R;

final class ActivityResultConsumer extends Lambda implements Function1 {
    final Consumer consumer;

    @Override
    public Object invoke(Object obj) {
        handleResult((SimpleResult) obj);
        return Unit.INSTANCE;
    }

    public final void handleResult(SimpleResult simpleResult) {
        Intrinsics.checkParameterIsNotNull(simpleResult, "result");
        // A failure, an outcome that is not a TaskResult and a value of another type all end as
        // null, so the single throw below covers each case.
        Object value = (simpleResult.isSuccess() && (simpleResult instanceof TaskResult)) ? ((TaskResult) simpleResult).getValue() : null;
        if (value == null || !(value instanceof ActivityGenericAction)) {
            value = null;
        }
        ActivityGenericAction activityGenericAction = (ActivityGenericAction) value;
        if (activityGenericAction == null) {
            throw new RuntimeException("Couldn't get activity");
        }
        activityGenericAction.setTheme(R.style.Dialog);
        // Hands the activity to the script's consumer on the main thread
        RxHelper.runOnMainThread(() -> {
            consumer.accept(activityGenericAction);
            return Unit.INSTANCE;
        });
    }

    ActivityResultConsumer(Consumer consumer) {
        // Arity 1 for Kotlin's Lambda, matching the single argument that invoke takes.
        super(1);
        this.consumer = consumer;
    }
}
