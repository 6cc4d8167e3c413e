package com.fenvolia.compose.runningtasks.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.IntentToStart;

/**
 * Screen listing running tasks. Open it through COMPANION.start rather than building the Intent
 * yourself.
 */
public final class ActivityRunningTasks extends ComponentActivity {
    public static final Companion COMPANION = new Companion(null);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Only a Context is needed, so this can be called from services as well as activities.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            ContextUtils.startActivity(context, new IntentToStart(new Intent(context, ActivityRunningTasks.class)));
        }
    }
}
