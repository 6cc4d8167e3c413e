package net.ixletro.android.taskerm;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorEvent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;

import com.fenvolia.taskerm.event.BroadcastEventBase;
import com.fenvolia.taskerm.event.EventBase;
import com.fenvolia.taskerm.event.EventRegistry;
import com.fenvolia.taskerm.helper.HelperMarker;
import com.fenvolia.taskerm.helper.HelperMonitorService;
import com.fenvolia.taskerm.helper.MonitorStartedEvent;
import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.state.StateBase;
import com.fenvolia.taskerm.state.StateMonitor;
import com.fenvolia.taskerm.state.StateRegistry;
import com.fenvolia.taskerm.util.HandlerThreadHolder;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The monitor: holds the enabled profiles, registers the receivers their events need, and when an
 * event occurs or a state changes matches the profiles and runs their tasks through ExecuteService.
 * Intents for it go through its inbox (sendToMonitor) and are handled on the profiles thread.
 */
public class MonitorService extends Service implements HelperMarker {
    private static final String TAG = "M";
    private static final String PREFS = "monitor";
    private static final String KEY_ENABLED = "enabled";
    private static final String ACTION_RELOAD = "net.ixletro.android.tasker.MONITOR_RELOAD";
    private static final String EXTRA_INBOX_INTENT = "inboxIntent";
    private static final String EXTRA_REQUEST_CODE = "requestCode";
    /** The request code that an inbox intent was queued with. */
    private static final String EXTRA_INBOX_REQUEST_CODE = "monitorInboxRequestCode";
    private static final String EXTRA_USER = "userIntent";
    /** The event of an intent that a user intent filter (event 599) received. */
    private static final int EVENT_INTENT_RECEIVED = 599;
    private static final int EVENT_CALL = 6;
    private static final int EVENT_VOLUME_LONG_PRESS = 2079;
    /** The Custom Setting event (and state). */
    private static final int CUSTOM_SETTING = 186;
    private static final String ACTION_NFC_TAG = "net.ixletro.android.tasker.NFCTSCN";
    private static final String ACTION_CUSTOM_SETTING = "net.ixletro.android.tasker.CUSSETCHNG";

    private static volatile MonitorService instance;

    public final HelperMonitorService helper = new HelperMonitorService(this);
    /** Intents waiting to be handled; the helper's inbox thread adds them, sendMessageNow drains them. */
    public final Queue<Intent> inboxQueue = new ConcurrentLinkedQueue<>();
    private final Threads threads = new Threads();

    private volatile ProjectData aptData;
    private volatile Map<Integer, List<Integer>> eventProfiles;
    private volatile Map<Integer, List<Integer>> stateProfiles;
    private final Set<Integer> activeProfiles = Collections.synchronizedSet(new HashSet<Integer>());
    /** The monitors of the states that enabled profiles use, by state code. */
    private final Map<Integer, StateMonitor<?>> stateMonitors = new HashMap<>();
    private final Set<Integer> unmonitored = Collections.synchronizedSet(new HashSet<Integer>());
    private final Map<Integer, Long> lastEvents = Collections.synchronizedMap(new HashMap<Integer, Long>());
    private final List<ReceiverDynamic> dynamicReceivers = new CopyOnWriteArrayList<>();
    private final List<ReceiverDynamicUser> userReceivers = new CopyOnWriteArrayList<>();
    private final Map<String, Location> lastLocations = Collections.synchronizedMap(new HashMap<String, Location>());
    private volatile float lightLevel = -1f;
    private volatile KeyEvent lastMediaButton;

    /** The monitor's worker threads. */
    public static final class Threads {
        private final HandlerThreadHolder sensorThread = new HandlerThreadHolder("MonitorSensors");

        public HandlerThreadHolder getSensorThread() {
            return sensorThread;
        }
    }

    // ---- static entry points

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the user has the app enabled (on by default). */
    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, true);
    }

    /** Turns the app on (starts the monitor) or off (stops it and shows the disabled notification). */
    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_ENABLED, enabled).apply();
        if (enabled) {
            HelperMonitorService.cancelDisabledNotification(context);
            dispatchIntent(context, new Intent(context, MonitorService.class));
        } else {
            context.stopService(new Intent(context, MonitorService.class));
            HelperMonitorService.showDisabledNotification(context).onErrorComplete().subscribe();
        }
    }

    public static void setMonitorEnabled(Context context, boolean enabled) {
        setEnabled(context, enabled);
    }

    public static boolean isRunning(Context context) {
        return instance != null;
    }

    /** Allowed to react at all: the app is enabled. */
    public static boolean isAllowed(Context context) {
        return isEnabled(context);
    }

    /** Allowed to react to the event: the app is enabled and an enabled profile uses it. */
    public static boolean isAllowedForEvent(Context context, int eventCode) {
        return isEnabled(context) && HelperMonitorService.Companion.hasEnabledProfile(context, eventCode);
    }

    /** True when something that depends on the playing music track is in use. */
    public static boolean getDisabledNotification(Context context) {
        return isEnabled(context) && HelperMonitorService.Companion.isMonitoringNeeded(context);
    }

    /** Starts the monitor with the intent; a start that Android refuses is logged. */
    public static void dispatchIntent(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            TaskerLog.warn(TAG, "can't start monitor: " + e);
        }
    }

    /** Hands the intent to the monitor's inbox, starting the monitor if it isn't running. */
    public static void sendToMonitor(Context context, Intent intent, int requestCode) {
        if (!isEnabled(context)) return;
        MonitorService service = instance;
        Intent tagged = new Intent(intent).putExtra(EXTRA_INBOX_REQUEST_CODE, requestCode);
        if (service != null && service.helper.queueInboxIntent(tagged, requestCode, true)) return;
        Intent start = new Intent(context, MonitorService.class);
        start.putExtra(EXTRA_INBOX_INTENT, tagged);
        start.putExtra(EXTRA_REQUEST_CODE, requestCode);
        dispatchIntent(context, start);
    }

    /** A broadcast from a receiver the monitor registered, or from the manifest; profileId -1 for none. */
    public static void handleBroadcast(Context context, Intent intent, int profileId) {
        sendToMonitor(context, intent, profileId);
    }

    /** A broadcast received by the intent filter of a profile's Intent Received event. */
    public static void handleUserBroadcast(Context context, Intent intent, int profileId) {
        Intent copy = new Intent(intent);
        copy.putExtra(EXTRA_USER, true);
        sendToMonitor(context, copy, profileId);
    }

    public static void handleIntent(Context context, Intent intent, int profileId) {
        sendToMonitor(context, intent, profileId);
    }

    /** Makes the running monitor read the profiles again; fromScratch also forgets which are active. */
    public static void reload(Context context, boolean fromScratch) {
        Intent intent = new Intent(context, MonitorService.class).setAction(ACTION_RELOAD);
        intent.putExtra("fromScratch", fromScratch);
        dispatchIntent(context, intent);
    }

    /**
     * Starts the monitor again (it posts MonitorStartedEvent once started), stopping it first when
     * stopFirst is set. Without startIfNotRunning a monitor that isn't running stays stopped.
     */
    public static void restart(Context context, boolean stopFirst, boolean startIfNotRunning) {
        if (!isEnabled(context)) return;
        if (!startIfNotRunning && instance == null) return;
        if (stopFirst) context.stopService(new Intent(context, MonitorService.class));
        dispatchIntent(context, new Intent(context, MonitorService.class));
    }

    // ---- service

    @Override
    public HelperMonitorService getHelper() {
        return helper;
    }

    public Threads getThreads() {
        return threads;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        helper.onCreate();
        helper.registerEventBus();
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                loadProfiles(true);
                EventBusRx.INSTANCE.post(new MonitorStartedEvent());
            }
        }, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isEnabled(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (intent != null) {
            if (ACTION_RELOAD.equals(intent.getAction())) {
                final boolean fromScratch = intent.getBooleanExtra("fromScratch", false);
                runOnHandler(new Runnable() {
                    @Override
                    public void run() {
                        loadProfiles(fromScratch);
                    }
                }, "reload");
            }
            Intent inbox = intent.getParcelableExtra(EXTRA_INBOX_INTENT);
            if (inbox != null) helper.queueInboxIntent(inbox, intent.getIntExtra(EXTRA_REQUEST_CODE, -1), true);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        instance = null;
        helper.unregisterEventBus();
        unregisterAllReceivers();
        for (StateMonitor<?> monitor : stateMonitors.values()) monitor.stopMonitoring(this);
        helper.onDestroy();
        threads.getSensorThread().quit();
        super.onDestroy();
    }

    // ---- profiles

    public ProjectData getAptData() {
        return aptData;
    }

    public Map<Integer, List<Integer>> getEventProfiles() {
        return eventProfiles;
    }

    public Map<Integer, List<Integer>> getStateProfiles() {
        return stateProfiles;
    }

    /** Reads the enabled profiles, indexes them by event and state code and registers their receivers. */
    void loadProfiles(boolean fromScratch) {
        ProjectData data = ProjectData.getInstance(this);
        Map<Integer, List<Integer>> events = new HashMap<>();
        Map<Integer, List<Integer>> states = new HashMap<>();
        for (ProjectScene profile : data.getProfiles()) {
            if (!profile.isEnabled()) continue;
            for (int code : profile.getEventCodes()) add(events, code, profile.getId());
            for (int code : profile.getStateCodes()) add(states, code, profile.getId());
        }
        aptData = data;
        eventProfiles = events;
        stateProfiles = states;
        if (fromScratch) activeProfiles.clear();
        unmonitored.clear();
        HelperMonitorService.setConfiguredProfiles(events);
        HelperMonitorService.setConfiguredCodes(new HashSet<>(events.keySet()));
        TaskerLog.debug(TAG, "profiles: " + events.size() + " event codes, " + states.size() + " state codes");
        unregisterAllReceivers();
        registerReceivers(data);
        startStateMonitors(data);
        helper.refreshVolumeCatch();
        helper.refreshButtonCatch();
        checkStates("load");
    }

    /**
     * Starts the monitor of each state that an enabled profile uses (stopping those no longer
     * used), and has it watch each such profile's state with the input its arguments give.
     */
    private void startStateMonitors(ProjectData data) {
        for (StateMonitor<?> monitor : stateMonitors.values()) monitor.stopMonitoring(this);
        stateMonitors.clear();
        for (ProjectScene profile : data.getProfiles()) {
            if (!profile.isEnabled()) continue;
            for (State state : profile.getStates()) {
                StateBase<?, ?, ?, ?, ?> base = StateRegistry.findState(state.getCode());
                if (base == null || !(base.getMonitorBase() instanceof StateMonitor)) continue;
                StateMonitor monitor = (StateMonitor) base.getMonitorBase();
                if (!stateMonitors.containsKey(state.getCode())) {
                    if (!monitor.startMonitoring(this)) continue;
                    stateMonitors.put(state.getCode(), monitor);
                }
                monitor.isTriggered(this, profile, state, base.getInput(state, this, null));
            }
        }
    }

    private static void add(Map<Integer, List<Integer>> map, int code, int id) {
        List<Integer> ids = map.get(code);
        if (ids == null) {
            ids = new ArrayList<>();
            map.put(code, ids);
        }
        ids.add(id);
    }

    public boolean hasEvent(int code) {
        Map<Integer, List<Integer>> map = eventProfiles;
        return map != null && map.containsKey(code);
    }

    public boolean hasState(int code) {
        Map<Integer, List<Integer>> map = stateProfiles;
        return map != null && map.containsKey(code);
    }

    // ---- receivers

    public List<ReceiverDynamic> getDynamicReceivers() {
        return dynamicReceivers;
    }

    public List<ReceiverDynamicUser> getUserReceivers() {
        return userReceivers;
    }

    /** The system receiver (state changes) and one receiver per Intent Received event. */
    private void registerReceivers(ProjectData data) {
        IntentFilter system = new IntentFilter();
        system.addAction(Intent.ACTION_SCREEN_ON);
        system.addAction(Intent.ACTION_SCREEN_OFF);
        system.addAction(Intent.ACTION_POWER_CONNECTED);
        system.addAction(Intent.ACTION_POWER_DISCONNECTED);
        system.addAction(Intent.ACTION_BATTERY_CHANGED);
        system.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        system.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        system.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        system.addAction(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ReceiverDynamic receiver = new ReceiverDynamic(false, null, system, -1);
        helper.getReceiverIntent(receiver, system);
        dynamicReceivers.add(receiver);
        // App events: the package broadcasts carry the package scheme, so they need a filter of their own.
        IntentFilter packages = new IntentFilter();
        for (String action : new String[]{Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_FULLY_REMOVED, Intent.ACTION_PACKAGE_DATA_CLEARED}) packages.addAction(action);
        packages.addDataScheme("package");
        ReceiverDynamic packageReceiver = new ReceiverDynamic(false, null, packages, -1);
        helper.getReceiverIntent(packageReceiver, packages);
        dynamicReceivers.add(packageReceiver);
        // The Received Share profiles' triggers become the app's direct-share targets.
        if (hasEvent(2101)) com.fenvolia.taskerm.share.ShareShortcuts.addShareTargets(this, 0);
        if (hasEvent(2083)) calendarChanges = new com.fenvolia.taskerm.util.ContentChangeObserver(this, android.provider.CalendarContract.Events.CONTENT_URI, null).observe()
                .subscribe(change -> runOnHandler(() -> helper.reportCalendarChange(Collections.singletonList(change)), "calendar"));
        if (hasEvent(2108)) alarmChangeReceiver = com.fenvolia.taskerm.event.datetime.AlarmChangeReceiverKt.registerAlarmChangeReceiver(this);
        if (hasEvent(2081)) com.fenvolia.taskerm.event.media.MusicTrackEvents.INSTANCE.subscribeMusicTracks(helper);
        eventSources.start(system, packages);
        // HTTP Request profiles: the app's HTTP server runs on each of their ports.
        if (hasEvent(2110)) httpServers = ((com.fenvolia.taskerm.event.net.EventHttpRequest) EventRegistry.getEventByCode(2110)).start(this, eventsOf(data, 2110));
        List<Integer> ids = eventProfiles.get(EVENT_INTENT_RECEIVED);
        if (ids == null) return;
        for (int id : ids) {
            ProjectScene profile = data.getProfile(id);
            Event event = profile == null ? null : profile.getEventContext();
            if (event == null) continue;
            String action = event.getStringArg(0).getValue();
            if (action == null || action.isEmpty()) continue;
            ReceiverDynamicUser user = new ReceiverDynamicUser(false, profile, action);
            registerReceiverUser(user, new IntentFilter(action));
        }
    }

    private void registerReceiverUser(ReceiverDynamicUser receiver, IntentFilter filter) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            else registerReceiver(receiver, filter);
            userReceivers.add(receiver);
        } catch (Exception e) {
            TaskerLog.warn(TAG, "can't register user receiver: " + e);
        }
    }

    public void unregisterReceiverSafe(BroadcastReceiver receiver, String tag) {
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            TaskerLog.debug(TAG, tag + "receiver wasn't registered");
        }
    }

    public void unregisterMonitorReceiver(BroadcastReceiver receiver, String tag) {
        unregisterReceiverSafe(receiver, tag + " ");
    }

    /** Unregisters the receivers of the profile except those whose filter has one of the actions. */
    public void unregisterProfileReceivers(int profileId, String... exceptActions) {
        Iterator<ReceiverDynamic> iterator = dynamicReceivers.iterator();
        List<ReceiverDynamic> removed = new ArrayList<>();
        while (iterator.hasNext()) {
            ReceiverDynamic receiver = iterator.next();
            if (receiver.profile == null || receiver.profile.getId() != profileId) continue;
            boolean keep = false;
            for (String action : exceptActions) {
                if (receiver.getFilter().hasAction(action)) keep = true;
            }
            if (keep) continue;
            unregisterReceiverSafe(receiver, "profile ");
            removed.add(receiver);
        }
        dynamicReceivers.removeAll(removed);
    }

    /** Registered while a profile uses Alarm Changed (2108). */
    private BroadcastReceiver alarmChangeReceiver;
    /** Watches the calendar provider's events while a profile uses Calendar Changed (2083). */
    private io.reactivex.disposables.Disposable calendarChanges;
    private io.reactivex.disposables.Disposable httpServers;

    /** The configured events of the enabled profiles with this event code. */
    private List<Event> eventsOf(ProjectData data, int code) {
        List<Event> events = new ArrayList<>();
        for (int id : eventProfiles.get(code)) {
            ProjectScene profile = data.getProfile(id);
            if (profile != null && profile.getEventContext() != null) events.add(profile.getEventContext());
        }
        return events;
    }

    /** The sources of the events that the receivers above don't take. */
    private final com.fenvolia.taskerm.helper.MonitorEventSources eventSources = new com.fenvolia.taskerm.helper.MonitorEventSources(this);

    private void unregisterAllReceivers() {
        eventSources.stop();
        if (alarmChangeReceiver != null) unregisterReceiverSafe(alarmChangeReceiver, "alarm ");
        alarmChangeReceiver = null;
        if (calendarChanges != null) calendarChanges.dispose();
        calendarChanges = null;
        if (httpServers != null) httpServers.dispose();
        httpServers = null;
        com.fenvolia.taskerm.event.media.MusicTrackEvents.INSTANCE.unsubscribeMusicTracks();
        for (ReceiverDynamic receiver : dynamicReceivers) unregisterReceiverSafe(receiver, "dynamic ");
        dynamicReceivers.clear();
        for (ReceiverDynamicUser receiver : userReceivers) unregisterReceiverSafe(receiver, "user ");
        userReceivers.clear();
    }

    // ---- the inbox and the profiles thread

    public void runOnHandler(final Runnable runnable, final String tag) {
        helper.getProfilesHandler().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable t) {
                    TaskerLog.error(TAG, "error in " + tag, t);
                }
            }
        });
    }

    public void postRunnable(Runnable runnable, String tag) {
        runOnHandler(runnable, tag);
    }

    /** The scope that monitors collect their flows in (the app's shared scope). */
    public kotlinx.coroutines.CoroutineScope getCoroutineScope() {
        return com.fenvolia.oldtaskercompat.CompatExtensionsKt.getCoroutineScope(this);
    }

    /** Handles every queued intent on the profiles thread. */
    public void sendMessageNow(final int requestCode) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                while ((intent = inboxQueue.poll()) != null) {
                    int code = intent.getIntExtra(EXTRA_INBOX_REQUEST_CODE, requestCode);
                    intent.removeExtra(EXTRA_INBOX_REQUEST_CODE);
                    handleInboxIntent(intent, code);
                }
            }
        }, "inbox");
    }

    private void handleInboxIntent(Intent intent, int profileId) {
        String action = intent.getAction();
        TaskerLog.debug(TAG, "inbox: " + action + " profile " + profileId);
        if (action == null) return;
        Bundle extras = intent.getExtras();
        if (intent.getBooleanExtra(EXTRA_USER, false)) {
            EventTaskerContext event = new EventTaskerContext(EVENT_INTENT_RECEIVED);
            event.setStringArg(0, action);
            handleEvent(profileId, event, extras);
            return;
        }
        if (ACTION_NFC_TAG.equals(action)) {
            ArrayList<EventTaskerContext> events = new ArrayList<>();
            helper.addNfcEvents(events, extras);
            for (EventTaskerContext event : events) handleEvent(-1, event, extras);
            return;
        }
        if (ACTION_CUSTOM_SETTING.equals(action)) {
            EventTaskerContext event = new EventTaskerContext(CUSTOM_SETTING);
            event.setIntArg(0, intent.getIntExtra("stttyp", 0));
            event.setStringArg(1, intent.getStringExtra("sttname"));
            event.setStringArg(2, intent.getStringExtra("stvalue"));
            handleEvent(profileId, event, extras);
            return;
        }
        Boolean connected = helper.getBluetoothConnectionState(action, extras);
        if (connected != null) {
            helper.reportBluetoothConnection((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE), connected);
        }
        // Broadcast events (Device Boot, ...) whose action this is fire with it.
        for (EventBase<?, ?, ?, ?> base : EventRegistry.getInstance().getEvents()) {
            if (base instanceof BroadcastEventBase && java.util.Arrays.asList(((BroadcastEventBase) base).getActions()).contains(action)) ((BroadcastEventBase) base).onBroadcast(this, intent);
        }
        if (helper.handleEvent(action, extras)) return;
        checkStates(action);
    }

    /**
     * An event occurred: every enabled profile with that event (only profileId's when not -1) whose
     * event matches and whose states all hold runs its enter task.
     */
    public void handleEvent(int profileId, EventTaskerContext occurred, Bundle vars) {
        int code = occurred.getCode();
        lastEvents.put(code, System.currentTimeMillis());
        Map<Integer, List<Integer>> map = eventProfiles;
        ProjectData data = aptData;
        List<Integer> ids = map == null ? null : map.get(code);
        if (ids == null || data == null) return;
        for (int id : ids) {
            if (profileId != -1 && id != profileId) continue;
            ProjectScene profile = data.getProfile(id);
            if (profile == null || !profile.isEnabled()) continue;
            Event configured = profile.getEventContext();
            if (configured == null || !eventMatches(configured, occurred, vars)) continue;
            if (!statesHold(profile)) continue;
            TaskerLog.debug(TAG, "event " + code + " fires profile " + id);
            runTask(data, profile.getEnterTaskId(), vars, profile);
        }
    }

    private boolean eventMatches(Event configured, EventTaskerContext occurred, Bundle vars) {
        EventBase<?, ?, ?, ?> base = EventRegistry.getEventByCode(configured.getCode());
        if (base != null && occurred instanceof TaskerEvent) {
            return base.isTriggered(this, configured, (TaskerEvent) occurred, vars);
        }
        // Without an event class: every non-empty configured argument must equal the occurred one
        // (a pattern with * matches anything in its place).
        for (int i = 0; i < configured.argCount() && i < occurred.argCount(); i++) {
            StringArg want = configured.getArgAt(i);
            if (want == null || want.isEmpty()) continue;
            StringArg got = occurred.getArgAt(i);
            String value = got == null ? "" : got.getValue();
            if (value == null) return false;
            // The volume long-press count is an exact count or "continuous(start[,length])".
            if (configured.getCode() == EVENT_VOLUME_LONG_PRESS && i == 1) {
                if (!com.fenvolia.taskerm.media.VolumeKeyHandler.isContinuousCountMatch(value, want.getValue())) return false;
                continue;
            }
            String pattern = "\\Q" + want.getValue().replace("*", "\\E.*\\Q") + "\\E";
            if (!value.matches(pattern)) return false;
        }
        return true;
    }

    private boolean statesHold(ProjectScene profile) {
        for (State state : profile.getStates()) {
            if (unmonitored.contains(profile.getId())) return false;
            StateBase<?, ?, ?, ?, ?> base = StateRegistry.findState(state.getCode());
            if (base == null || !base.checkStateWithMonitor(this, state)) return false;
        }
        return true;
    }

    private void runTask(ProjectData data, int taskId, Bundle vars, ProjectScene profile) {
        if (taskId == -1) return;
        Task task = data.getTask(taskId);
        if (task == null) {
            TaskerLog.warn(TAG, "profile " + profile.getId() + ": no task " + taskId);
            return;
        }
        // The run is the profile's: its task reads the profile's variables when it starts.
        task = task.duplicate();
        task.setProfileId(profile.getId());
        ExecuteService.execute(this, task, vars, "profile " + profile.getId(), false);
    }

    /** State profiles (no event) become active when all their states hold and inactive when one stops. */
    private void checkStates(String reason) {
        ProjectData data = aptData;
        if (data == null) return;
        for (ProjectScene profile : data.getProfiles()) {
            if (!profile.isEnabled() || profile.getEventContext() != null || profile.getStates().isEmpty()) continue;
            boolean active = statesHold(profile);
            boolean wasActive = activeProfiles.contains(profile.getId());
            if (active == wasActive) continue;
            TaskerLog.debug(TAG, "profile " + profile.getId() + (active ? " active" : " inactive") + " (" + reason + ")");
            if (active) {
                activeProfiles.add(profile.getId());
                runTask(data, profile.getEnterTaskId(), null, profile);
            } else {
                activeProfiles.remove(profile.getId());
                runTask(data, profile.getExitTaskId(), null, profile);
            }
        }
    }

    public void scheduleCheck(final int code, boolean now) {
        runOnHandler(new Runnable() {
            @Override
            public void run() {
                checkStates("code " + code);
            }
        }, "scheduleCheck");
    }

    public void requestStateCheck(Integer code) {
        scheduleCheck(code == null ? -1 : code, true);
    }

    public void onStateCodeChanged(Integer code) {
        scheduleCheck(code == null ? -1 : code, true);
    }

    /** The state stops being watched for the profile; its profile counts as not matching until reload. */
    public void unmonitorContext(int profileId, ProfileCondition condition, String tag) {
        TaskerLog.debug(TAG, tag + ": unmonitor profile " + profileId);
        unmonitored.add(profileId);
    }

    /** Forgets when the event last occurred. */
    public void resetEventState(int code, String value, boolean log) {
        lastEvents.remove(code);
        if (log) TaskerLog.debug(TAG, "reset event state " + code + " " + value);
    }

    public EventTaskerContext getCallEvent(String number) {
        EventTaskerContext event = new EventTaskerContext(EVENT_CALL);
        event.setStringArg(0, number == null ? "" : number);
        return event;
    }

    public void onLocalVariableChanged(String name, String value, ArrayList<EventTaskerContext> events, String tag) {
        TaskerLog.debug(TAG, tag + ": variable " + name + " changed");
        scheduleCheck(-1, true);
    }

    public LocationListener getLocationListener(final String provider) {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lastLocations.put(provider, location);
                scheduleCheck(-1, true);
            }
        };
    }

    public void handleLightEvent(SensorEvent event) {
        lightLevel = event.values.length > 0 ? event.values[0] : -1f;
        scheduleCheck(-1, true);
    }

    public void onMediaButton(KeyEvent event) {
        lastMediaButton = event;
        scheduleCheck(105, true);
    }

    public void onNetworkChanged() {
        scheduleCheck(-1, true);
    }

    /** Rechecks the states once the device was seen nearby. */
    public Completable checkNearbyBluetooth(final BluetoothDevice device, int attempts, final String tag) {
        return Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                TaskerLog.debug(TAG, tag + ": nearby " + device.getAddress());
                checkStates("bluetooth");
            }
        });
    }

    /** Logs the monitor's state; the monitor shows no notification of its own. */
    public void updateNotification(boolean force, boolean fromEvent) {
        TaskerLog.debug(TAG, "update notification: " + activeProfiles.size() + " active profiles");
    }
}
