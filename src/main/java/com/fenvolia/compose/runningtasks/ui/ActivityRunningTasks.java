/*
 * Hosts the running-tasks list. On creation it hands itself, its scope, the project data and the
 * executor's task queue to the launcher, which builds the view and starts polling. Destroying the
 * activity cancels the scope, which is the launcher's signal to stop reposting its refresh. The
 * companion starts the screen from any context.
 */
package com.fenvolia.compose.runningtasks.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import com.fenvolia.compose.runningtasks.launcher.RunningTasksLauncher;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.ProjectData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.IntentToStart;

public final class ActivityRunningTasks extends ComponentActivity {
    public static final Companion COMPANION = new Companion(null);
    /** Lives as long as the screen: the list follows the queue until it is cancelled. */
    private final CoroutineScope coroutineScope = CoroutineScopeKt.plus(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), SupervisorKt.SupervisorJob(null));

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        RunningTasksLauncher.launch(this, coroutineScope, ProjectData.getInstance(this), ExecuteService.getQueue());
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy makes the next poll see an inactive scope and stop.
        // Without it the handler would keep reposting a runnable that holds this activity.
        CoroutineScopeKt.cancel(coroutineScope, null);
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Wraps an explicit intent for this activity in an IntentToStart and passes it to
         * ContextUtils.startActivity.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            ContextUtils.startActivity(context, new IntentToStart(new Intent(context, ActivityRunningTasks.class)));
        }
    }
}
