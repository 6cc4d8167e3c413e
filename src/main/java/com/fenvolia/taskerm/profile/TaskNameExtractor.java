/*
 * Extracts the name of a selected Task from a dialog result. It fails with a message given by the
 * caller when none is available. TaskPickDialog creates one per call.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

import net.ixletro.android.taskerm.Task;

final class TaskNameExtractor<T, R>
implements Function<T, R> {
    /**
     * Text of the RuntimeException thrown when the result or its name is null.
     */
    final String message;

    TaskNameExtractor(String message) {
        this.message = message;
    }

    @Override
    public Object apply(Object dialogResult) {
        return taskNameOrThrow((DialogResult) dialogResult);
    }

    public final String taskNameOrThrow(DialogResult<Task> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        Task task = dialogResult.getResult();
        if (task != null) {
            String name = task.getName();
            if (name != null) {
                return name;
            }
        }
        // Reached when the result is null or its name is null. The exception fails the mapped
        // Single.
        throw new RuntimeException(this.message);
    }
}
