/*
 * Turns the outcome of an OK/Cancel dialog into a task result, and is applied as an RxJava map
 * step on the dialog's Single. A cancelled dialog becomes a "User cancelled" failure. An accepted
 * one has its value remembered and then returned as a success.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Context;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.DialogVisibilityKt;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Function;

final class DialogResultMapper<T, R> implements Function<T, R> {
    /**
     * The activity running the action, also passed as the Context under which the entered value is
     * remembered.
     */
    final ActivityGenericAction action;

    DialogResultMapper(ActivityGenericAction activityGenericAction) {
        this.action = activityGenericAction;
    }

    @Override
    public Object apply(Object o) {
        return mapDialogResult((DialogResult3) o);
    }

    public final TaskResult<?, MessageError> mapDialogResult(DialogResult3 it) {
        if (!it.isOk()) {
            return ResultFactory.failure("User cancelled");
        }
        // Store the entered key before reporting it as the result
        DialogVisibilityKt.rememberValue((Context) this.action, it.getValue());
        return ResultFactory.success((Object) it.getValue());
    }
}
