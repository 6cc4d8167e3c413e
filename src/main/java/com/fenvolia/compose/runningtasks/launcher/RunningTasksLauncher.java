package com.fenvolia.compose.runningtasks.launcher;

import android.content.Context;

import c.f.b.l;

import com.fenvolia.taskerm.util.TaskQueue;

import kotlinx.coroutines.aj;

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
    public static final void launch(Context context, aj coroutineScope, ActiveTaskerData activeTaskerData, TaskQueue queue) {
        l.b(context, "context");
        l.b(coroutineScope, "coroutineScope");
        l.b(activeTaskerData, "data");
        l.b(queue, "queue");
    }
}
