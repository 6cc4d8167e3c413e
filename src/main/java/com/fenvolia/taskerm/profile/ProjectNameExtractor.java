/*
 * Extracts the name of a selected ProjectTask from a dialog result. It fails with a message given
 * by the caller when none is available. ProjectPickDialog builds one per call with its own error
 * text.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

import net.ixletro.android.taskerm.ProjectTask;

final class ProjectNameExtractor<T, R>
implements Function<T, R> {
    /**
     * Text of the RuntimeException thrown when the result or its name is null.
     */
    final String message;

    ProjectNameExtractor(String message) {
        this.message = message;
    }

    @Override
    public Object apply(Object dialogResult) {
        return projectNameOrThrow((DialogResult) dialogResult);
    }

    public final String projectNameOrThrow(DialogResult<ProjectTask> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        ProjectTask projectTask = dialogResult.getResult();
        if (projectTask != null) {
            String name = projectTask.getName();
            if (name != null) {
                return name;
            }
        }
        // Reached when either the result or its name is null. The exception makes the mapped
        // Single fail.
        throw new RuntimeException(this.message);
    }
}
