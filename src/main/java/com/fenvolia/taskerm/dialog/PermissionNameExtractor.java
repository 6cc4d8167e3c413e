/*
 * Maps a DialogOutput dialog result to the chosen permission's name for an RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import com.fenvolia.taskerm.util.DialogOutput;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

final class PermissionNameExtractor<T, R> implements Function<T, R> {
    public static final PermissionNameExtractor INSTANCE = new PermissionNameExtractor();

    public final String extractPermissionName(DialogResult<DialogOutput> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        DialogOutput output = dialogResult.getItem();
        // Both the item and its name must be non-null. If either is null, the method falls through
        // to the error.
        if (output != null) {
            String name = output.getName();
            if (name != null) {
                return name;
            }
        }
        // The chain receives this error when nothing was selected or the selection has no name.
        throw new RuntimeException("No permission selected");
    }

    @Override
    public Object apply(Object input) {
        return extractPermissionName((DialogResult) input);
    }
}
