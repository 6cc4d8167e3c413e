package com.fenvolia.oldtaskercompat;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.service.quicksettings.TileService;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ForegroundHelper {
    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Promotes the service with the given id and notification. The same id updates that
         * notification later.
         */
        public final void startForegroundCompat(Service service, int i, Notification notification) {
            Intrinsics.checkParameterIsNotNull(service, "receiver$0");
            Intrinsics.checkParameterIsNotNull(notification, "notification");
            service.startForeground(i, notification);
        }

        /**
         * From level 34 on, a foreground start must name its service types; this takes the
         * types the manifest declares for the service.
         */
        public final void startForeground(Service service, int id, Notification notification) {
            service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
        }

        /**
         * startActivityAndCollapse also closes the quick settings panel after launching the
         * intent.
         */
        public final void startActivityFromTile(TileService tileService, Intent intent) {
            Intrinsics.checkParameterIsNotNull(tileService, "receiver$0");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            tileService.startActivityAndCollapse(intent);
        }

        /**
         * Starts the activity and closes the quick settings panel; from level 34 on the tile
         * service must hand it over as a PendingIntent.
         */
        public static void launchIntent(TileService tileService, Intent intent) {
            tileService.startActivityAndCollapse(PendingIntent.getActivity(tileService, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }

        /**
         * Returns the base Activity class itself, not a specific screen.
         */
        public final Class<Activity> getActivityClass() {
            return Activity.class;
        }
    }
}
