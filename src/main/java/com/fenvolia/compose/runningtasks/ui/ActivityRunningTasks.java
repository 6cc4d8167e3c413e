package com.fenvolia.compose.runningtasks.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;

import c.f.b.g;
import c.f.b.l;

import com.fenvolia.taskerm.util.ResourceStrings;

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

        public /* synthetic */ Companion(g constructorMarker) {
            this();
        }

        /**
         * Only a Context is needed, so this can be called from services as well as activities.
         */
        public final void start(Context context) {
            l.b(context, "context");
            ResourceStrings.startActivity(ActivityRunningTasks.class, context, null, 2, null);
        }
    }
}
