/*
 * Builds a plain list screen on the given activity and keeps it in step with a shared task queue
 * by polling on the main thread. Each poll copies the queue into label strings while holding the
 * queue's lock, then replaces the adapter contents and schedules itself again. Polling stops once
 * the coroutine scope is no longer active.
 */
package com.fenvolia.compose.runningtasks.launcher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.TaskQueue;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import net.ixletro.android.taskerm.ProjectTask;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Task;

import net.ixletro.android.taskerm.ActiveTaskerData;

public final class RunningTasksLauncher {
    public static final RunningTasksLauncher INSTANCE = new RunningTasksLauncher();

    private RunningTasksLauncher() {
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public static final void launch(Context context, CoroutineScope coroutineScope, ActiveTaskerData activeTaskerData, TaskQueue queue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkParameterIsNotNull(activeTaskerData, "data");
        Intrinsics.checkParameterIsNotNull(queue, "queue");
        // The context is the running-tasks screen: a list of the queued tasks (name and project),
        // read again every half second while the scope is active.
        final Activity activity = (Activity) context;
        // Starts empty; the first poll, posted below, fills it.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setTitle(R.string.ml_running_tasks);
        activity.setContentView(list);
        // The poll runs on the main looper because adapter changes belong on the UI thread; the
        // scope's dispatcher is never used.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Once the scope is cancelled the runnable returns without reposting, which ends
                // the loop.
                if (!CoroutineScopeKt.isActive(coroutineScope)) return;
                List<String> rows = new ArrayList<>();
                // Iterating under the queue's monitor keeps other code that locks on the queue
                // from changing it mid-read; the adapter is updated only after the lock is
                // released.
                synchronized (queue) {
                    for (Task task : queue) {
                        ProjectTask project = activeTaskerData.getProjectTask(task.getProjectId(activeTaskerData));
                        // A task whose project lookup gives null shows only its name or ID, e.g.
                        // "Backup"; otherwise it shows "Backup (Home)".
                        rows.add(project == null ? task.getNameOrID() : task.getNameOrID() + " (" + project.getName() + ")");
                    }
                }
                adapter.clear();
                adapter.addAll(rows);
                handler.postDelayed(this, 500);
            }
        });
    }
}
