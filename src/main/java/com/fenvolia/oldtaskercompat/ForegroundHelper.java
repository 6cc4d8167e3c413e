package com.fenvolia.oldtaskercompat;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.service.quicksettings.TileService;

import c.f.b.g;
import c.f.b.l;

public final class ForegroundHelper {
    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(g constructorMarker) {
            this();
        }

        /**
         * Promotes the service with the given id and notification. The same id updates that
         * notification later.
         */
        public final void startForegroundCompat(Service service, int i, Notification notification) {
            l.b(service, "receiver$0");
            l.b(notification, "notification");
            service.startForeground(i, notification);
        }

        /**
         * startActivityAndCollapse also closes the quick settings panel after launching the
         * intent.
         */
        public final void startActivityFromTile(TileService tileService, Intent intent) {
            l.b(tileService, "receiver$0");
            l.b(intent, "intent");
            tileService.startActivityAndCollapse(intent);
        }

        /**
         * Returns the base Activity class itself, not a specific screen.
         */
        public final Class<Activity> getActivityClass() {
            return Activity.class;
        }
    }
}
