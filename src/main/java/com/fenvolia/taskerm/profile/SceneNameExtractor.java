/*
 * Extracts the name of a selected Scene from a dialog result. It fails with a message given by the
 * caller when none is available. ScenePickDialog creates one per call.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

import net.ixletro.android.taskerm.Scene;

final class SceneNameExtractor<T, R>
implements Function<T, R> {
    /**
     * Text of the RuntimeException thrown when the result or its name is null.
     */
    final String message;

    SceneNameExtractor(String message) {
        this.message = message;
    }

    @Override
    public Object apply(Object dialogResult) {
        return sceneNameOrThrow((DialogResult) dialogResult);
    }

    public final String sceneNameOrThrow(DialogResult<Scene> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        Scene scene = dialogResult.getResult();
        if (scene != null) {
            String name = scene.getName();
            if (name != null) {
                return name;
            }
        }
        // Reached when the result is null or its name is null. The exception fails the mapped
        // Single.
        throw new RuntimeException(this.message);
    }
}
