/*
 * Extracts the name of a selected ProjectScene from a dialog result. It fails with a message given
 * by the caller when no name is available. ProfilePickDialog builds one per call with its own
 * error text.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

import net.ixletro.android.taskerm.ProjectScene;

final class ProfileNameExtractor<T, R>
implements Function<T, R> {
    /**
     * Text of the RuntimeException thrown when the result or its name is null.
     */
    final String message;

    ProfileNameExtractor(String message) {
        this.message = message;
    }

    @Override
    public Object apply(Object dialogResult) {
        return profileNameOrThrow((DialogResult) dialogResult);
    }

    public final String profileNameOrThrow(DialogResult<ProjectScene> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        ProjectScene projectScene = dialogResult.getResult();
        if (projectScene != null) {
            String name = projectScene.getName();
            if (name != null) {
                return name;
            }
        }
        // Reached when the result is null or its name is null, in either order of checks.
        throw new RuntimeException(this.message);
    }
}
