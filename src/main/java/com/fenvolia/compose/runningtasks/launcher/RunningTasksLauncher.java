package com.fenvolia.compose.runningtasks.launcher;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.TaskQueue;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.ActiveTaskerData;

/**
 * Singleton holder; the private constructor keeps INSTANCE as the only instance.
 */
public final class RunningTasksLauncher {
    public static final RunningTasksLauncher INSTANCE = new RunningTasksLauncher();

    private RunningTasksLauncher() {
    }

    /**
     * All four arguments are required. The check for activeTaskerData reports the name "data", not
     * the parameter name.
     */
    public static final void launch(Context context, CoroutineScope coroutineScope, ActiveTaskerData activeTaskerData, TaskQueue queue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkParameterIsNotNull(activeTaskerData, "data");
        Intrinsics.checkParameterIsNotNull(queue, "queue");
    }
}
