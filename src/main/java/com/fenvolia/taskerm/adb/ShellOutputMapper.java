/*
 * Maps a ShellResult to a ShellOutcome for Rx chains. A successful run becomes a SuccessOutcome,
 * and a failed one becomes a FailureOutcome whose message is the error lines joined by newlines.
 * ShellCommandRunner uses it on its root branch.
 */
package com.fenvolia.taskerm.adb;

import com.fenvolia.taskerm.util.FailureOutcome;
import com.fenvolia.taskerm.util.ShellOutcome;
import com.fenvolia.taskerm.util.ShellResult;
import com.fenvolia.taskerm.util.SuccessOutcome;

import io.reactivex.functions.Function;

import kotlin.collections.CollectionsKt;

final class ShellOutputMapper<T, R> implements Function<T, R> {
    public static final ShellOutputMapper INSTANCE = new ShellOutputMapper();

    ShellOutputMapper() {
    }

    public final ShellOutcome mapShellResult(ShellResult it) {
        return it.isSuccess() ? new SuccessOutcome() : FailureOutcome.create(CollectionsKt.joinToString(it.getErrors(), "\n", "", "", -1, "...", null));
    }

    @Override
    public Object apply(Object o) {
        // This is the raw-typed Rx entry point, so the input must be a ShellResult or the cast
        // fails.
        return mapShellResult((ShellResult) o);
    }
}
