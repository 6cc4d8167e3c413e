/*
 * Drives one Quick Settings tile per tile number from stored settings and runs the configured
 * task, action or built-in default when the tile is tapped. Each tile is served by a class named
 * QSTileService followed by its tile number, and getTileNo reads that digit back from the runtime
 * class name. onStartListening publishes the instance in the static instances array, subscribes to
 * the event bus and schedules update in the background; onStopListening clears the slot again.
 * update resolves label, icon, subtitle and state, then posts updateTile to the main thread.
 * onClick tells single from double taps with a 500 ms timer and passes every click through a lock
 * check before handleTileClick.
 */
package net.ixletro.android.taskerm;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.fenvolia.oldtaskercompat.ForegroundHelper;
import com.fenvolia.taskerm.coroutines.HelperProvider;
import com.fenvolia.taskerm.helper.HelperMarker;
import com.fenvolia.taskerm.helper.RxDisposableHost;
import com.fenvolia.taskerm.helper.ServiceHelper;
import com.fenvolia.taskerm.image.BitmapUtils;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.rx.EventBusRxSubscription;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.rx.ThreadMode;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ForegroundServiceKt;
import com.fenvolia.taskerm.util.SdkVersion;

import kotlinx.coroutines.CoroutineScope;

@TargetApi(Build.VERSION_CODES.N)
@Keep
public class QSTileService extends TileService implements HelperProvider, HelperMarker {
    private static final String TAG = "QSTileService";

    /**
     * One slot per tile, indexed by tile number; a slot is non-null only between onStartListening
     * and onStopListening of that tile.
     */
    private static QSTileService[] instances = new QSTileService[TileHelper.tileCount()];

    /**
     * Indexed by TileHelper.TileState ordinal in statusToAndroidTileState, so this order must
     * match the enum's declaration order.
     */
    private static int[] STATUS_TO_ANDROID_TILE_STATE = new int[]{
            Tile.STATE_ACTIVE,
            Tile.STATE_INACTIVE,
            Tile.STATE_UNAVAILABLE,
    };

    /**
     * Returns null for a tile that is not listening; a tileNo outside 0 to tileCount()-1 throws an
     * index exception.
     */
    public static QSTileService getInstance(int tileNo) {
        return instances[tileNo];
    }

    private static String getServiceClassName(int tileNo) {
        // For tile 2 this yields the package name followed by ".QSTileService2".
        return AppPackage.getName() + ".QSTileService" + tileNo;
    }

    private static Class<?> getServiceClass(int tileNo) {
        return TaskerPermissions.loadClass(getServiceClassName(tileNo));
    }

    /**
     * Loads the per-tile class by name and calls its static getInstance(int) through reflection,
     * so the result is whatever that tile's class currently has registered, possibly null.
     */
    private static QSTileService getInstanceAux(int tileNo) {
        Class clsService = getServiceClass(tileNo);
        return (QSTileService) TaskerPermissions.invokeMethod(
                TaskerPermissions.findMethod(
                        clsService,
                        "getInstance",
                        new Class[]{int.class}),
                clsService,
                -1,
                tileNo);
    }

    private static int statusToAndroidTileState(TileHelper.TileState state) {
        return STATUS_TO_ANDROID_TILE_STATE[state.ordinal()];
    }

    /**
     * Returns null, after logging, both when no active project data exists and when no task has
     * this name.
     */
    private static Task taskNameToTask(Context c, String tileTaskName) {
        final String taskName = tileTaskName;

        Task t = null;
        ActiveTaskerData activeData = ProjectData.getActiveData(c);
        if (activeData == null) {
            TaskerLog.error(TAG, "stt: no data");
        } else {
            if (activeData.hasTask(taskName)) {
                t = activeData.getTask(taskName);
            } else {
                TaskerLog.error(TAG, "taskNameToTask: no task " + taskName);
            }
        }
        return t;
    }

    private static void setTileFromDefault(Context c, Tile tile, int tileNo) {
        tile.setLabel(TileHelper.labelFor(c.getResources(), tileNo));
        tile.setIcon(Icon.createWithResource(c, TileHelper.iconResFor(c, tileNo)));
    }

    // task, maybe label, maybe icon
    private static void setTileFromTask(final Context c, final Tile tile, final String taskName, String label, final String tileIcon) {
        // When the task is missing and no label is given, the tile is left untouched and keeps its
        // previous label and icon.
        Task t = taskNameToTask(c, taskName);
        if (t != null || !TextUtils.isEmpty(label)) {
            if (TextUtils.isEmpty(label))
                label = taskName;
            tile.setLabel(label);

            Bitmap bitmap = null;
            // Icon sources are tried in order: the explicit tile icon loaded at 64x64, then the
            // task's own icon source, then the theme's action icon.
            if (!TextUtils.isEmpty(tileIcon)) {
                try {
                    bitmap = (Bitmap) BitmapUtils
                            .loadBitmap(tileIcon, c, 64, 64)
                            .blockingGet();
                } catch (Throwable e) {
                    // A failed load is retried as a TaskerIcon, except for values starting with
                    // "http".
                    if (!tileIcon.startsWith("http"))
                        bitmap = new TaskerIcon(tileIcon).getBitmap(c, 64, 64, TAG);
                }
            }
            if (bitmap == null) {
                if (t != null && t.hasIconSource()) {
                    TaskIconSource tis = t.getIconSource();
                    if (tis != null && !tis.isEmpty()) {
                        try {
                            bitmap = tis.loadBitmap(c, 64, 64, "QSTileServicestt");
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }
            }

            Icon icon;
            if (bitmap == null) {
                icon = Icon.createWithResource(c, ThemeUtils.getThemeResId(c, R.attr.iconAction));
            } else {
                icon = Icon.createWithBitmap(bitmap);
            }
            if (icon == null) {
                TaskerLog.error(TAG, "couldn't generate icon");
            } else {
                tile.setIcon(icon);
            }
        }
    }

    private ServiceHelper<QSTileService> helperRx = new ServiceHelper<>(this, "QSTileService");
    /**
     * Non-null only while a first tap waits for a possible second one; runClickHandler resets it
     * to null.
     */
    private CountDownTimer timerThatSingleClicksAfterHalfASecond = null;

    @Override
    public void onCreate() {
        super.onCreate();

        helperRx.onPause();
    }

    @Override
    public void onDestroy() {
        ForegroundServiceKt.stopForegroundWithTag(this, "QSTileService");
        helperRx.dispose2();
        super.onDestroy();
    }

    /**
     * Runs update through helperRx instead of on the calling thread.
     */
    public void updateBackground(int tileNo) {
        helperRx.runAsCompletable(() -> update(tileNo));
    }

    /**
     * Reads the tile through the registered instance, not through this, so it returns early when
     * that tile is not listening.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    public void update(final int tileNo) {
        String preamble = "qst" + tileNo + " ";

        QSTileService instance = QSTileService.getInstanceAux(tileNo);
        if (instance == null) {
            TaskerLog.debug(TAG, preamble + "no instance for update");
            return;
        }

        Bundle bundle = new Bundle();
        // Tile variables are put into the bundle so the label, icon and subtitle settings below
        // can be resolved with them.
        ProfileVariableList.applyTaskVariables(instance, Settings.getVariables(instance, tileNo), bundle);
        TaskerLog.debug(TAG, preamble + "update");

        final Tile qsTile = instance.getQsTile();
        if (qsTile == null) {
            TaskerLog.error(TAG, "update: null tile");
            return;
        }

        String clickTask = Settings.getClickTask(instance, tileNo);
        String clickLabel = Settings.getClickLabel(instance, tileNo, bundle);
        TileHelper.TileState status = TileHelper.TileState.Unavailable;
        // With neither click task nor click label, the tile shows its default look unless kid mode
        // is on; in kid mode label and icon stay as they are and the state stays Unavailable.
        if (TextUtils.isEmpty(clickTask) && TextUtils.isEmpty(clickLabel)) {
            if (!Kid.isKidMode()) {
                setTileFromDefault(instance, qsTile, tileNo);
                // TileAction is indexed by tile number; only a TOGGLE tile reflects the monitor as
                // Active or Inactive.
                status = (TileHelper.TileAction.values()[tileNo] == TileHelper.TileAction.TOGGLE) ?
                        (MonitorService.isEnabled(instance) ? TileHelper.TileState.Active : TileHelper.TileState.Inactive) :
                        TileHelper.TileState.Unavailable;
            }
        } else {
            String clickIcon = Settings.getClickIcon(instance, tileNo, bundle);
            setTileFromTask(instance, qsTile, clickTask, clickLabel, clickIcon);

            // Subtitles are only set on Android Q and later; an empty subtitle clears it to null.
            if (SdkVersion.isQ()) {
                String tileSubtitle = Settings.getClickSubtitle(instance, tileNo, bundle);
                if (!TextUtils.isEmpty(tileSubtitle)) {
                    qsTile.setSubtitle(tileSubtitle);
                } else {
                    qsTile.setSubtitle(null);
                }
            }

            // The stored value is used as a TileState ordinal and must lie within its range.
            int state = Settings.getClickState(instance, tileNo);
            status = TileHelper.TileState.values()[state];
        }

        final int androidTileState = statusToAndroidTileState(status);
        TaskerLog.debug(TAG, "set status: " + status + " state " + androidTileState);
        qsTile.setState(androidTileState);

        // updateTile runs on the main thread, and its exceptions are logged rather than rethrown.
        RxHelper.runOnMainThread(() -> {
            try {
                qsTile.updateTile();
            } catch (Exception e) {
                TaskerLog.debug(TAG, "can't update tile", e);
            }
        });
    }

    /**
     * Every listening tile receives each event on a background thread, so each one ignores events
     * for other tile numbers.
     */
    @EventBusRxSubscription(thread = ThreadMode.Background)
    @Keep
    public void onUpdateRequest(QSTileService.TileNoEvent tileNoEvent) {
        int tileNo = tileNoEvent.tileNo;
        if (tileNo != getTileNo()) {
            return;
        }
        update(tileNo);
    }

    @Override
    public void onStartListening() {
        // The subscription is tracked by helperRx, and onStopListening unregisters it.
        helperRx.track(EventBusRx.register(this));

        int tileNo = getTileNo();
        instances[tileNo] = this;

        setTheme(ThemeUtils.getThemeResId(this));
        updateBackground();
    }

    private void updateBackground() {
        updateBackground(getTileNo());
    }

    @Override
    public void onStopListening() {
        EventBusRx.unregister(this);

        int tileNo = getTileNo();
        instances[tileNo] = null;
    }

    /**
     * Without a double-click task or action, a tap runs at once. Otherwise the first tap starts a
     * 500 ms timer, and a second tap before it fires cancels it and runs the double click. Taps at
     * 0 and 300 ms give one double click; taps at 0 and 700 ms give two single clicks, at 500 and
     * 1200 ms.
     */
    @Override
    public void onClick() {
        final int tileNo = getTileNo();

        Runnable clickAction = () -> handleTileClick(tileNo, false);
        Runnable doubleClickAction = () -> handleTileClick(tileNo, true);

        String doubleClickTask = Settings.getDoubleClickTask(this, tileNo);
        String clickAction2 = Settings.getDoubleClickAction(this, tileNo);

        if (TextUtils.isEmpty(doubleClickTask) && TextUtils.isEmpty(clickAction2)) {
            runClickHandler(tileNo, clickAction);
            return;
        }

        if (timerThatSingleClicksAfterHalfASecond != null) {
            timerThatSingleClicksAfterHalfASecond.cancel();
            runClickHandler(tileNo, doubleClickAction);
            return;
        }
        timerThatSingleClicksAfterHalfASecond = new CountDownTimer(500, 500) {
            @Override
            public void onFinish() {
                runClickHandler(tileNo, clickAction);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    /**
     * Clearing the timer first makes the next tap start a fresh wait. Unless lock use is allowed
     * for this tile, a locked device makes unlockAndRun hold the click until the user unlocks.
     */
    private void runClickHandler(int tileNo, Runnable runnable) {
        timerThatSingleClicksAfterHalfASecond = null;

        if (AppSettingsKt.isCanUseLockDevice(this, tileNo) || !isLocked())
            runnable.run();
        else
            unlockAndRun(runnable);
    }

    /**
     * A configured action runs first and a named task then runs too. The default task runs only
     * when neither an action nor a task name is set. A task name with no matching task does
     * nothing.
     */
    private void handleTileClick(final int tileNo, boolean isDoubleClick) {
        Tile qsTile = getQsTile();
        if (qsTile != null) {
            boolean hasAction = false;
            String action = isDoubleClick ? Settings.getDoubleClickAction(this, tileNo) : Settings.getClickAction(this, tileNo);
            if (!TextUtils.isEmpty(action)) {
                hasAction = true;
                ContextUtils.startTaskAction(this, action);
            }

            String taskName = isDoubleClick ? Settings.getDoubleClickTask(this, tileNo) : Settings.getClickTask(this, tileNo);
            if (TextUtils.isEmpty(taskName)) {
                if (!hasAction) {
                    executeDefaultTask(tileNo);
                }
            } else {
                Task t = taskNameToTask(this, taskName);
                if (t != null)
                    ExecuteService.execute(this, t, null, ValueEvaluator.createSource(isDoubleClick ? "qstile_double" : "qstile", taskName), false);
            }
        } else {
            TaskerLog.debug(TAG, "no tile");
        }
    }

    /**
     * Takes the last character of the class name, so QSTileService3 gives 3; only tile numbers 0
     * to 9 can be read this way.
     */
    private int getTileNo() {
        String cls = getClass().getName();
        return Integer.valueOf(cls.substring(cls.length() - 1));
    }

    /**
     * TOGGLE flips the monitor. Disabling it on a locked screen is refused with a message;
     * enabling always works. Other tiles only show a hint to long-click and configure.
     */
    private void executeDefaultTask(final int tileNo) {
        TileHelper.TileAction action = TileHelper.TileAction.values()[tileNo];

        TaskerLog.debug(TAG, "click: execute default task: " + tileNo);

        switch (action) {
            case TOGGLE:
                final boolean locked = ScreenStateUtils.isScreenLocked(this);
                final boolean enable = !MonitorService.isEnabled(this);

                if (!enable && locked) {
                    TaskerUtil.showMessage(this, R.string.f_not_available_when_locked);
                } else if (enable) {
                    MonitorService.setEnabled(this, true);
                    TaskerUtil.showToggleMessage(this, true);
                } else {
                    TaskerUtil.showDisabledMessage(this);
                    MonitorService.setEnabled(this, false);
                }

                // Enabling shows the "on" label. Disabling while unlocked shows "off". Disabling
                // while locked shows only the not-available message.
                int graftResId = enable ?
                        R.string.button_label_enabled_on :
                        R.string.button_label_enabled_off;
                if (enable || !locked)
                    TaskerUtil.showMessage(this, graftResId);
                break;
            default:
                TaskerUtil.showMessage(this, R.string.f_longclick_configure);
                break;
        }

        // collapse panel
        try {
            // Below API 34 the panel is collapsed with startActivityAndCollapse; from API 34 the
            // dummy activity goes through ForegroundHelper. Failures are only logged.
            if (SdkVersion.isBeforeApi34())
                startActivityAndCollapse(DummyActivity.createIntent(this));
            else {
                ForegroundHelper.Companion.launchIntent(this, DummyActivity.createIntent(this));
            }
        } catch (Throwable e) {
            TaskerLog.debug(TAG, "Error launching intent", e);
        }
    }

    @Override
    public RxDisposableHost getHelper() {
        return helperRx;
    }

    public static class TileNoEvent {
        private int tileNo;

        public TileNoEvent(int tileNo) {
            this.tileNo = tileNo;
        }
    }

    @Override
    public CoroutineScope getCoroutineScope() {
        return HelperProvider.HelperScopeUtil.getScope(this);
    }
}
