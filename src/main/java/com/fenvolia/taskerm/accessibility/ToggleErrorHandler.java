/*
 * Serves as the RxJava onErrorResumeNext function that GlobalActions uses: it logs the throwable
 * under the AccessibilityGlobalAction tag and substitutes a Single holding a Result made from
 * false, so a failed toggle becomes a value.
 */
package com.fenvolia.taskerm.accessibility;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.TaskerLog;

import org.jetbrains.annotations.NotNull;

final class ToggleErrorHandler<T, R> implements Function {
    public static final ToggleErrorHandler INSTANCE = new ToggleErrorHandler();
    @NotNull
    public final Single<AccessibilityToggle.Result> handleError(@NotNull Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        TaskerLog.log(
                "AccessibilityGlobalAction",
                "Couldn't toggle accessibility service",
                it);

        return (Single<AccessibilityToggle.Result>)
                Single.just(new AccessibilityToggle.Result(false, 1, null));
    }

    /**
     * The argument is cast to Throwable; INSTANCE is one shared object, as the handler keeps no
     * state.
     */
    @Override
    public Object apply(Object o) {
        return this.handleError((Throwable) o);
    }
}
