/*
 * Checks that events trigger stored profiles. Each test stores one enabled profile whose only
 * context is an event and whose enter task sets %Fired to yes. Most tests then start the monitor
 * and deliver the event through the entry point Android would use: a broadcast, a bound service's
 * binder, an activity started by intent, a content observer, a system manager's listener or a
 * shadow's listener list. A test passes when %Fired reads yes. Most negative tests wait for a
 * monitor log line showing the input arrived, let more time pass, and require %Fired to stay
 * unset. Every wait goes through drive with a condition and a limit, because the monitor registers
 * its listeners after it starts.
 */
package net.ixletro.android.taskerm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.FingerprintGestureController;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.admin.DeviceAdminReceiver;
import android.app.assist.AssistContent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.XmlResourceParser;
import android.media.session.ISessionManager;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.UserHandle;
import android.provider.Settings;
import android.provider.CalendarContract;
import android.service.notification.StatusBarNotification;
import android.service.voice.IVoiceInteractionSession;
import android.service.voice.VoiceInteractionService;
import android.service.voice.VoiceInteractionSession;
import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.telecom.ParcelableCall;
import android.telecom.PhoneAccount;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.app.IVoiceInteractionManagerService;
import com.android.internal.telecom.ICallScreeningService;
import com.fenvolia.external.ITaskerExternal;
import com.fenvolia.taskerm.assistant.ServiceVoiceInteractionSessionTasker;
import com.fenvolia.taskerm.call.ServiceCallScreening;
import com.fenvolia.taskerm.event.datetime.AlarmChangeMonitor;
import com.fenvolia.taskerm.nfc.ActivityNFCTag;
import com.fenvolia.taskerm.share.ActivityReceiveShare;
import com.fenvolia.taskerm.taskerexternal.ServiceTaskerExternal;
import com.fenvolia.taskerm.util.ActivitySecondaryApp;
import com.fenvolia.taskerm.util.ProfileQuietModeKt;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowClipboardManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParser;

/**
 * Each event, brought about through the entry Android or the app itself would use, fires a stored
 * profile whose task (Variable Set) runs through ExecuteService.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorEventsTest extends MonitorHarness {
    /** Stores a profile with the event whose task sets %Fired to yes. */
    private void storeEventProfile(Event event) {
        // Each call adds a project named Base, a task from storeSetTask and the profile to the
        // shared data and saves it. Every test stores its profile before the monitor starts, or
        // before the boot broadcast, so the profile is already stored when the monitor starts.
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProject(new Project("Base"));
        Task task = storeSetTask(data, "%Fired");
        ProjectScene profile = new ProjectScene(0);
        profile.setContext(7, event);
        // The profile refers to its task by id, so the task has to exist before this line.
        profile.setEnterTaskId(task.getId());
        profile.setEnabled(true);
        data.addProfile(profile, 0);
        data.save(app);
    }

    /** Waits until the monitor, having loaded the profiles, has a receiver for the broadcast, then Android sends it. */
    private void broadcastOnceHeard(Intent broadcast) throws InterruptedException {
        // A broadcast sent before the monitor registers its receiver would reach no one, so
        // sending waits for a matching receiver. The wait is limited to 15000 ms, and the
        // assertion names the action if none appeared.
        drive(() -> Shadows.shadowOf(app).hasReceiverForIntent(broadcast), 15000);
        assertTrue("no receiver for " + broadcast.getAction(), Shadows.shadowOf(app).hasReceiverForIntent(broadcast));
        app.sendBroadcast(broadcast);
    }

    private boolean fired() {
        // ValueEvaluator.get returns null while %Fired is unset; calling equals on the literal
        // keeps fired false then instead of throwing.
        return "yes".equals(ValueEvaluator.get(app, "%Fired", null));
    }

    /** Drives the services until the profile's task has set %Fired, or three times the time is up (CI machines are slower). */
    private void assertFired(long millis) throws InterruptedException {
        // For assertFired(5000) the limit is 15000 ms; the assertEquals that follows reports the
        // value actually found if the wait ran out.
        drive(this::fired, 3 * millis);
        assertEquals("yes", ValueEvaluator.get(app, "%Fired", null));
    }

    /** The monitor logs that it got the event, then gets time in which a wrongly fired task would run; none does. */
    private void assertNothingFiredOnceLogged(String logged) throws InterruptedException {
        // The log line proves the input reached the monitor, so an unset %Fired afterwards shows
        // the event was rejected, not lost. Driving with a condition that never holds just spends
        // 1500 ms letting a wrongly started task run.
        drive(() -> monitorLogged(logged), 15000);
        assertTrue("monitor never logged " + logged, monitorLogged(logged));
        drive(() -> false, 1500);
        assertNull(ValueEvaluator.get(app, "%Fired", null));
    }

    @Test
    public void extraTriggerFromAnotherAppRunsTheTask() throws Exception {
        storeEventProfile(new Event(2088));
        startMonitor();
        // Another app binds to the declared service and calls triggerFromExternal over the binder.
        Intent bind = new Intent().setComponent(new ComponentName(app, ServiceTaskerExternal.class));
        // Checks the manifest declares the service before the test builds it directly and takes
        // its binder from onBind.
        assertNotNull("service not declared", app.getPackageManager().resolveService(bind, 0));
        IBinder binder = Robolectric.buildService(ServiceTaskerExternal.class, bind).create().get().onBind(bind);
        Bundle fields = new Bundle();
        fields.putString("referrer", "com.example.other");
        fields.putString("trigger_id", "t1");
        // The parcel follows the AIDL stub's layout: the interface token, an int of 1 marking a
        // non-null Bundle, the Bundle's contents, then a null binder argument.
        // FIRST_CALL_TRANSACTION selects the interface's first method.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(ITaskerExternal.DESCRIPTOR);
        data.writeInt(1);
        fields.writeToParcel(data, 0);
        data.writeStrongBinder(null);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        // readException rethrows any exception the service wrote into the reply, so a failure
        // inside the service fails the test here.
        reply.readException();
        data.recycle();
        reply.recycle();
        assertFired(5000);
    }

    /** A scanned tag with the id and no technologies, as NfcAdapter hands it to the app. */
    private static Tag tag(byte[] id) {
        // createMockTag is reached by reflection; the empty technology and extras arrays give a
        // tag that carries only its id, and the long argument is 1.
        return ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(Bundle[].class, new Bundle[0]),
                ClassParameter.from(long.class, 1L));
    }

    /** Android opens the app's tag activity with the scanned tag; the profile's tag id matches. */
    private void scanTag(String configuredId) throws Exception {
        Event nfc = new Event(2076);
        // The configured id is compared with the tag bytes 0x04, 0xA1, 0x2B sent below. The
        // matching test passes "04A12B", those bytes in hex, and the negative test passes
        // "FFFFFF".
        nfc.setStringArg(0, configuredId);
        storeEventProfile(nfc);
        startMonitor();
        Intent scanned = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).setPackage(app.getPackageName());
        scanned.putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{0x04, (byte) 0xA1, 0x2B}));
        // Resolving first checks that the manifest sends scanned tags to ActivityNFCTag. The
        // activity is then created with the same intent, and create() runs only onCreate.
        ResolveInfo handler = app.getPackageManager().resolveActivity(scanned, 0);
        assertNotNull("no activity for scanned tags", handler);
        assertEquals(ActivityNFCTag.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(ActivityNFCTag.class, scanned).create();
    }

    @Test
    public void nfcTagScanRunsTheTask() throws Exception {
        scanTag("04A12B");
        assertFired(5000);
    }

    @Test
    public void receivedShareRunsTheTask() throws Exception {
        Event share = new Event(2101);
        share.setStringArg(2, "Mark");
        storeEventProfile(share);
        startMonitor();
        // The monitor publishes the trigger as a direct-share target; another app shares text to it.
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // The monitor publishes its share target some time after it starts. Exactly one dynamic
        // shortcut is expected, and it must carry the text share category. Its id goes into
        // EXTRA_SHORTCUT_ID, as a share sent from that target would carry it.
        drive(() -> !shortcuts.getDynamicShortcuts().isEmpty(), 15000);
        List<ShortcutInfo> targets = shortcuts.getDynamicShortcuts();
        assertEquals(1, targets.size());
        assertTrue(targets.get(0).getCategories().contains("com.fenvolia.taskerm.share.category.TEXT_SHARE_TARGET"));
        // A plain-text ACTION_SEND limited to this package, resolved to check that
        // ActivityReceiveShare is the manifest's handler.
        Intent sent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app.getPackageName());
        sent.putExtra(Intent.EXTRA_TEXT, "hello https://example.com");
        sent.putExtra(Intent.EXTRA_SHORTCUT_ID, targets.get(0).getId());
        ResolveInfo handler = app.getPackageManager().resolveActivity(sent, 0);
        assertNotNull("no activity for shares", handler);
        assertEquals(ActivityReceiveShare.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(ActivityReceiveShare.class, sent).create();
        assertFired(5000);
    }

    @Test
    public void bootRunsTheTask() throws Exception {
        Event boot = new Event(2097);
        boot.setStringArg(0, "booted");
        storeEventProfile(boot);
        // At boot the monitor isn't running: Android delivers the broadcast to the manifest receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // No startMonitor call here: the profile can fire only if the manifest receiver's handling
        // of the boot broadcast leads to the task running.
        assertFired(5000);
    }

    @Test
    public void bootWithTheAppDisabledRunsNothing() throws Exception {
        Event boot = new Event(2097);
        boot.setStringArg(0, "booted");
        storeEventProfile(boot);
        // The app is set disabled before the boot broadcast. After two seconds of driving, monitor
        // must still be null and %Fired unset.
        MonitorService.setEnabled(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        drive(() -> false, 2000);
        assertNull("the monitor started", monitor);
        assertNull(ValueEvaluator.get(app, "%Fired", null));
    }

    @Test
    public void nfcTagWithAnotherIdRunsNothing() throws Exception {
        scanTag("FFFFFF");
        // The inbox line shows the tag intent reached the monitor, so the unset %Fired comes from
        // the id "FFFFFF" not matching the tag.
        assertNothingFiredOnceLogged("inbox: net.ixletro.android.tasker.NFCTSCN");
    }

    @Test
    public void intentReceivedEventRunsTheTaskForItsAction() throws InterruptedException {
        Event event = new Event(599);
        // The event's first string argument is the action to listen for, and the broadcast below
        // carries exactly that action.
        event.setStringArg(0, "com.example.PING");
        storeEventProfile(event);
        startMonitor();
        broadcastOnceHeard(new Intent("com.example.PING"));
        assertFired(5000);
    }

    @Test
    public void alarmChangedRunsTheTask() throws Exception {
        storeEventProfile(new Event(2108));
        startMonitor();
        // A clock app sets the next alarm clock; Android then broadcasts that the next alarm changed.
        PendingIntent show = PendingIntent.getActivity(app, 0, new Intent("com.example.clock.SHOW"), PendingIntent.FLAG_IMMUTABLE);
        // The show intent is marked as created by com.example.clock, so the alarm clock is set
        // with an intent made by another app.
        Shadows.shadowOf(show).setCreatorPackage("com.example.clock");
        PendingIntent ring = PendingIntent.getBroadcast(app, 0, new Intent("com.example.clock.RING"), PendingIntent.FLAG_IMMUTABLE);
        app.getSystemService(AlarmManager.class).setAlarmClock(
                new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 3_600_000L, show), ring);
        // The monitor's alarm pipeline subscribes on its own thread; the change is sent once it listens.
        drive(() -> AlarmChangeMonitor.INSTANCE.getSubject().hasObservers(), 15000);
        assertTrue("alarm pipeline not listening", AlarmChangeMonitor.INSTANCE.getSubject().hasObservers());
        // The broadcast goes out only once the alarm pipeline has an observer and a receiver is
        // registered; assertFired(8000) then allows up to 24 seconds.
        broadcastOnceHeard(new Intent(AlarmManager.ACTION_NEXT_ALARM_CLOCK_CHANGED));
        assertFired(8000);
    }

    @Test
    public void bluetoothConnectionRunsTheTask() throws Exception {
        Event bt = new Event(2080);
        // The configured address matches the one given to getRemoteDevice below, so the connected
        // device in the broadcast is the one the profile names.
        bt.setStringArg(1, "00:11:22:33:AA:BB");
        storeEventProfile(bt);
        startMonitor();
        // The device connects: Android broadcasts the ACL connection with the device.
        BluetoothDevice device = app.getSystemService(BluetoothManager.class).getAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        broadcastOnceHeard(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        assertFired(8000);
    }

    @Test
    public void secondaryAppOpenedRunsTheTask() throws Exception {
        storeEventProfile(new Event(2087));
        startMonitor();
        // The secondary app setting turns the second launcher entry on; the user opens it from the launcher.
        ProfileQuietModeKt.setQuietMode(app, true).blockingAwait();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, ActivitySecondaryApp.class));
        ResolveInfo entry = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("secondary launcher entry not enabled", entry);
        assertEquals(ActivitySecondaryApp.class.getName(), entry.activityInfo.name);
        Robolectric.buildActivity(ActivitySecondaryApp.class, launch).create();
        assertFired(5000);
    }

    @Test
    public void calendarChangedRunsTheTask() throws Exception {
        storeEventProfile(new Event(2083));
        startMonitor();
        // The calendar provider notifies its observers that its events changed.
        drive(() -> !Shadows.shadowOf(app.getContentResolver()).getContentObservers(CalendarContract.Events.CONTENT_URI).isEmpty(), 15000);
        assertTrue("nothing observes the calendar",
                !Shadows.shadowOf(app.getContentResolver()).getContentObservers(CalendarContract.Events.CONTENT_URI).isEmpty());
        app.getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        assertFired(5000);
    }

    /** A call comes in: Android broadcasts the phone state, ringing, with the caller's number. */
    private static Intent ringing(String number) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
    }

    @Test
    public void phoneRingingRunsTheTask() throws Exception {
        Event phone = new Event(2106);
        // Both phone tests send the same ringing broadcast with 5551234. This profile filters on
        // the ringing state, the next one on the caller's number.
        phone.setStringArg(0, "ringing");
        storeEventProfile(phone);
        startMonitor();
        broadcastOnceHeard(ringing("5551234"));
        assertFired(5000);
    }

    @Test
    public void incomingCallFromTheNumberRunsTheTask() throws Exception {
        Event call = new Event(6);
        call.setStringArg(0, "5551234");
        storeEventProfile(call);
        startMonitor();
        // The ringing broadcast reaches the monitor's phone-state stream as the Call event.
        broadcastOnceHeard(ringing("5551234"));
        assertFired(5000);
    }

    /** Android broadcasts an installed package, with the package scheme, to its receivers. */
    private void installPackage(boolean replacing) throws InterruptedException {
        Event installed = new Event(2090);
        // The replacing flag is what differs between the two tests that use this: false is a first
        // install and must fire, true is an update and must not.
        installed.setStringArg(0, "com.example.app");
        storeEventProfile(installed);
        startMonitor();
        // Package broadcasts carry the package name in a package: data uri. A receiver whose
        // filter names the package scheme matches no intent that lacks it.
        broadcastOnceHeard(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app"))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    @Test
    public void appInstalledRunsTheTask() throws Exception {
        installPackage(false);
        assertFired(5000);
    }

    @Test
    public void appUpdateIsNoInstallAndRunsNothing() throws Exception {
        // An update also sends PACKAGE_ADDED, marked as replacing.
        installPackage(true);
        // The inbox line shows the broadcast arrived; %Fired staying unset shows the replacing
        // flag kept it from counting as an install.
        assertNothingFiredOnceLogged("inbox: " + Intent.ACTION_PACKAGE_ADDED);
    }

    /** Telecom binds the screening service the manifest declares and has it screen an incoming call from 5551234. */
    private void screenCall(String configuredNumber) throws Exception {
        Event screening = new Event(2109);
        screening.setStringArg(0, configuredNumber);
        storeEventProfile(screening);
        startMonitor();
        // The service is found by the screening interface action and must be guarded by
        // BIND_SCREENING_SERVICE, which Android requires of call screening services before binding
        // them.
        Intent bind = new Intent(CallScreeningService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        ResolveInfo declared = app.getPackageManager().resolveService(bind, 0);
        assertNotNull("no call screening service", declared);
        assertEquals(ServiceCallScreening.class.getName(), declared.serviceInfo.name);
        assertEquals("android.permission.BIND_SCREENING_SERVICE", declared.serviceInfo.permission);
        IBinder binder = Robolectric.buildService(ServiceCallScreening.class, bind).create().get().onBind(bind);
        // The call comes in from tel:5551234; the number each test configures decides whether the
        // screening matches it.
        ParcelableCall call = new ParcelableCall.ParcelableCallBuilder().setId("call1")
                .setHandle(Uri.fromParts(PhoneAccount.SCHEME_TEL, "5551234", null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING).setCannedSmsResponses(Collections.emptyList())
                .setChildCallIds(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList()).createParcelableCall();
        // screenCall is invoked through the binder interface, with null as its first argument, the
        // way telecom would call it.
        ICallScreeningService.Stub.asInterface(binder).screenCall(null, call);
    }

    @Test
    public void screenedCallRunsTheTask() throws Exception {
        screenCall("5551234");
        assertFired(5000);
    }

    @Test
    public void screenedCallFromAnotherNumberRunsNothing() throws Exception {
        screenCall("5559999");
        // The log line shows the screened call reached the monitor with its extras; the number
        // 5559999 then fails to match 5551234.
        assertNothingFiredOnceLogged("occurred standalone event with extras");
    }

    @Test
    public void assistantActionRunsTheTask() throws Exception {
        storeEventProfile(new Event(201));
        startMonitor();
        // The user invokes the assistant: Android finds the session service in the declared assistant's metadata.
        Intent assistant = new Intent(VoiceInteractionService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        ResolveInfo declared = app.getPackageManager().resolveService(assistant, PackageManager.GET_META_DATA);
        assertNotNull("no assistant service", declared);
        assertEquals("android.permission.BIND_VOICE_INTERACTION", declared.serviceInfo.permission);
        // The service's meta-data XML names the session service; the loop skips to the first start
        // tag, the root element, and reads its android:sessionService attribute.
        XmlResourceParser xml = declared.serviceInfo.loadXmlMetaData(app.getPackageManager(), VoiceInteractionService.SERVICE_META_DATA);
        while (xml.next() != XmlPullParser.START_TAG) ;
        String sessionService = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "sessionService");
        assertEquals(ServiceVoiceInteractionSessionTasker.class.getName(), sessionService);
        // It binds that service, gets a session and hands it its token, then the assist data of the app on screen.
        Intent bind = new Intent().setComponent(new ComponentName(app.getPackageName(), sessionService));
        // onNewSession gets null arguments. doCreate is reached by reflection, with a null proxy
        // as the manager service and a new Binder as the session token.
        VoiceInteractionSession session = Robolectric.buildService(ServiceVoiceInteractionSessionTasker.class, bind).create().get().onNewSession(null);
        ReflectionHelpers.callInstanceMethod(session, "doCreate",
                ClassParameter.from(IVoiceInteractionManagerService.class, ReflectionHelpers.createNullProxy(IVoiceInteractionManagerService.class)),
                ClassParameter.from(IBinder.class, new Binder()));
        Bundle data = new Bundle();
        data.putString(Intent.EXTRA_ASSIST_PACKAGE, "com.example.browser");
        // mSession is the session's binder-side interface, so handleAssist enters through the same
        // path as a system call; the assist data names com.example.browser as the package on
        // screen.
        ReflectionHelpers.<IVoiceInteractionSession>getField(session, "mSession").handleAssist(1, new Binder(), data, null, new AssistContent(), 0, 1);
        assertFired(5000);
    }

    @Test
    public void volumeLongPressRunsTheTask() throws Exception {
        Event volume = new Event(2079);
        volume.setIntArg(0, 1);
        volume.setStringArg(1, "continuous(0)");
        volume.setIntArg(2, 1);
        storeEventProfile(volume);
        // Robolectric's media session manager has no session service behind it; this one takes the listener as the system's does.
        MediaSessionManager sessions = app.getSystemService(MediaSessionManager.class);
        // Both fields are set on the real manager before the monitor starts. The proxy answers
        // every service call with null, so registering the listener can succeed without a system
        // service.
        ReflectionHelpers.setField(sessions, "mLock", new Object());
        ReflectionHelpers.setField(sessions, "mService", Proxy.newProxyInstance(ISessionManager.class.getClassLoader(),
                new Class<?>[]{ISessionManager.class}, (proxy, method, args) -> null));
        startMonitor();
        // The monitor must get this same manager, or its listener would be set on an object the
        // test never reads.
        assertSame(sessions, monitor.getSystemService(MediaSessionManager.class));
        // The listener field is filled only when the monitor registers, which happens after it
        // starts; the wait is limited to 15000 ms.
        drive(() -> ReflectionHelpers.getField(sessions, "mOnVolumeKeyLongPressListener") != null, 15000);
        Object listener = ReflectionHelpers.getField(sessions, "mOnVolumeKeyLongPressListener");
        assertNotNull("no volume long-press listener", listener);
        // The system hands the held volume-down key to the listener the monitor set.
        ReflectionHelpers.callInstanceMethod(listener, "onVolumeKeyLongPress",
                ClassParameter.from(KeyEvent.class, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertFired(5000);
    }

    @Test
    public void musicTrackChangeRunsTheTask() throws Exception {
        Event track = new Event(2081);
        track.setStringArg(0, "Song");
        storeEventProfile(track);
        startMonitor();
        // A player posts its media notification; Android hands it to the app's notification listener.
        MediaSession session = new MediaSession(app, "player");
        // The notification's title "Song" equals the event's first argument, and its MediaStyle
        // carries the session's token.
        Notification shown = new Notification.Builder(app, "media").setContentTitle("Song").setContentText("Singer")
                .setStyle(new Notification.MediaStyle().setMediaSession(session.getSessionToken())).build();
        Intent bind = new Intent(android.service.notification.NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // The action comes from the platform class, fully qualified; the bare
        // NotificationListenerService is the class in this package, which the manifest must
        // declare for that action.
        assertEquals(NotificationListenerService.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        NotificationListenerService listener = Robolectric.buildService(NotificationListenerService.class, bind).create().get();
        // The notification is posted as com.example.player, with uid 10001 and that uid's user,
        // and the current time as post time.
        listener.onNotificationPosted(new StatusBarNotification("com.example.player", "com.example.player", 1, null,
                10001, 0, 0, shown, UserHandle.getUserHandleForUid(10001), System.currentTimeMillis()));
        assertFired(5000);
    }

    /** The profile reacts to swipes down; the system connects the accessibility service the user turned on, which then reports the swipe. */
    private void swipeFingerprint(int gesture) throws Exception {
        Event swipes = new Event(2105);
        swipes.setBooleanArg(3, true);
        storeEventProfile(swipes);
        startMonitor();
        Intent bind = new Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        assertEquals(MyAccessibilityService.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class, bind).create().get();
        // onServiceConnected is called by hand, as the system would after binding. The gesture
        // then goes to the service's own gesture controller, and onDestroy ends the service before
        // the test's waiting starts.
        service.onServiceConnected();
        service.getFingerprintGestureController().onGesture(gesture);
        service.onDestroy();
    }

    @Test
    public void fingerprintSwipeRunsTheTask() throws Exception {
        swipeFingerprint(FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_DOWN);
        assertFired(5000);
    }

    @Test
    public void fingerprintSwipeTheOtherWayRunsNothing() throws Exception {
        swipeFingerprint(FingerprintGestureController.FINGERPRINT_GESTURE_SWIPE_UP);
        // The log line shows the swipe reached the monitor; an up swipe must not match a profile
        // set for swipes down.
        assertNothingFiredOnceLogged("event with extras: Fingerprint");
    }

    /** A profile whose event (argument 0 the filter) fires from the broadcast that Android sends once the monitor listens. */
    private void broadcastEvent(int code, String filter, Intent broadcast) throws InterruptedException {
        Event event = new Event(code);
        event.setStringArg(0, filter);
        storeEventProfile(event);
        startMonitor();
        broadcastOnceHeard(broadcast);
    }

    @Test
    public void headsetPluggedRunsTheTask() throws Exception {
        // In the headset broadcast a state of 1 means plugged in, which fits the "plugged" filter.
        broadcastEvent(2103, "plugged", new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertFired(5000);
    }

    @Test
    public void headsetUnpluggedRunsNothingWhenPluggedIsWanted() throws Exception {
        // A state of 0 means unplugged. This negative test has no log check: it drives for two
        // seconds and requires %Fired to be unset.
        broadcastEvent(2103, "plugged", new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        drive(() -> false, 2000);
        assertNull(ValueEvaluator.get(app, "%Fired", null));
    }

    @Test
    public void dockedRunsTheTask() throws Exception {
        broadcastEvent(2104, "docked", new Intent(Intent.ACTION_DOCK_EVENT).putExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_DESK));
        assertFired(5000);
    }

    @Test
    public void wifiConnectedRunsTheTask() throws Exception {
        // The connected Wi-Fi NetworkInfo is built through Robolectric's shadow factory and then
        // put into the network state broadcast.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        broadcastEvent(2095, "connected", new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO, wifi));
        assertFired(5000);
    }

    @Test
    public void bluetoothTurnedOnRunsTheTask() throws Exception {
        broadcastEvent(2096, "on", new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertFired(5000);
    }

    @Test
    public void timezoneChangedRunsTheTask() throws Exception {
        broadcastEvent(2099, "Europe/*", new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra(Intent.EXTRA_TIMEZONE, "Europe/Paris"));
        assertFired(5000);
    }

    @Test
    public void airplaneModeOnRunsTheTask() throws Exception {
        broadcastEvent(2100, "on", new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        assertFired(5000);
    }

    @Test
    public void calendarReminderRunsTheTask() throws Exception {
        // The calendar provider broadcasts the reminder with the alarm's time in its content uri.
        broadcastEvent(2107, "", new Intent("android.intent.action.EVENT_REMINDER", Uri.parse("content://com.android.calendar/1700000000000")));
        assertFired(5000);
    }

    @Test
    public void appChangedRunsTheTask() throws Exception {
        Event event = new Event(2082);
        event.setStringArg(0, "com.example.app");
        storeEventProfile(event);
        startMonitor();
        // ReceiverDynamic also takes this broadcast (App Updated): wait for the app-change source's own receiver too.
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.app"));
        // More than one receiver must take this intent, since ReceiverDynamic registers for it
        // too; waiting for just one could send before the app-change source listens.
        drive(() -> Shadows.shadowOf(app).getReceiversForIntent(replaced).size() > 1, 15000);
        broadcastOnceHeard(replaced);
        assertFired(5000);
    }

    @Test
    public void appChangedForAnotherPackageRunsNothing() throws Exception {
        // The broadcast names com.example.other while the profile wants com.example.app; the inbox
        // log line shows it arrived anyway.
        broadcastEvent(2082, "com.example.app", new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.example.other")));
        assertNothingFiredOnceLogged("inbox: " + Intent.ACTION_PACKAGE_REPLACED);
    }

    @Test
    public void clipboardChangeRunsTheTask() throws Exception {
        storeEventProfile(new Event(2084));
        startMonitor();
        // The shadow keeps clipboard listeners in a static field read by reflection;
        // setPrimaryClip is called only once the monitor has added one.
        java.util.Collection<?> listeners = ReflectionHelpers.getStaticField(ShadowClipboardManager.class, "listeners");
        drive(() -> !listeners.isEmpty(), 15000);
        assertTrue("nothing listens to the clipboard", !listeners.isEmpty());
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("note", "copied"));
        assertFired(5000);
    }

    /** Waits until the monitor observes the setting. */
    private void awaitObserver(Uri setting) throws InterruptedException {
        // Notifying a settings uri before its observer is registered would be lost, so each
        // settings test waits here, limited to 15000 ms.
        drive(() -> !Shadows.shadowOf(app.getContentResolver()).getContentObservers(setting).isEmpty(), 15000);
        assertTrue("nothing observes " + setting, !Shadows.shadowOf(app.getContentResolver()).getContentObservers(setting).isEmpty());
    }

    @Test
    public void accessibilityServicesChangeRunsTheTask() throws Exception {
        storeEventProfile(new Event(2085));
        startMonitor();
        // The user turns on another app's accessibility service; the settings provider notifies the setting's observers.
        Uri setting = Settings.Secure.getUriFor(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        awaitObserver(setting);
        // The new value is written first and the change notified by hand, so an observer reading
        // the setting sees it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.example.reader/.ReaderService");
        app.getContentResolver().notifyChange(setting, null);
        assertFired(5000);
    }

    @Test
    public void failedUnlockRunsTheTask() throws Exception {
        storeEventProfile(new Event(2086));
        startMonitor();
        // Android tells the active device admin that an unlock attempt failed.
        Intent failed = new Intent(DeviceAdminReceiver.ACTION_PASSWORD_FAILED).setComponent(new ComponentName(app, MyDeviceAdminReceiver.class));
        // The explicit intent must find exactly one receiver, showing the manifest declares
        // MyDeviceAdminReceiver for the password-failed action.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(failed, 0).size());
        app.sendBroadcast(failed);
        assertFired(5000);
    }

    /** The profile watches the global setting my_setting for the value; the setting is set to 5 and the settings provider notifies its observers. */
    private void changeSetting(String configuredValue) throws Exception {
        Event custom = new Event(186);
        custom.setIntArg(0, 0);
        custom.setStringArg(1, "my_setting");
        custom.setStringArg(2, configuredValue);
        storeEventProfile(custom);
        startMonitor();
        Uri setting = Settings.Global.getUriFor("my_setting");
        awaitObserver(setting);
        // The setting always becomes 5; a configured value of "5" must fire and "7" must not.
        Settings.Global.putString(app.getContentResolver(), "my_setting", "5");
        app.getContentResolver().notifyChange(setting, null);
    }

    @Test
    public void customSettingChangeRunsTheTask() throws Exception {
        changeSetting("5");
        assertFired(5000);
    }

    @Test
    public void customSettingChangeToAnotherValueRunsNothing() throws Exception {
        changeSetting("7");
        // The inbox line shows the settings change reached the monitor; the value 5 then fails to
        // match the configured 7.
        assertNothingFiredOnceLogged("inbox: net.ixletro.android.tasker.CUSSETCHNG");
    }

    /** A package broadcast with the package scheme fires the app event whose package it names. */
    private void packageBroadcastRunsTheTask(int code, String action) throws InterruptedException {
        // All three package tests send a package: uri naming com.example.app, the same package the
        // filter gives.
        broadcastEvent(code, "com.example.app", new Intent(action, Uri.parse("package:com.example.app")));
        assertFired(5000);
    }

    @Test
    public void appUpdatedRunsTheTask() throws Exception {
        packageBroadcastRunsTheTask(2091, Intent.ACTION_PACKAGE_REPLACED);
    }

    @Test
    public void appRemovedRunsTheTask() throws Exception {
        packageBroadcastRunsTheTask(2092, Intent.ACTION_PACKAGE_FULLY_REMOVED);
    }

    @Test
    public void appDataClearedRunsTheTask() throws Exception {
        packageBroadcastRunsTheTask(2093, Intent.ACTION_PACKAGE_DATA_CLEARED);
    }

    @Test
    public void networkChangedRunsTheTask() throws Exception {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set to WIFI by reflection, as the event is configured with the filter
        // "wifi".
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        broadcastEvent(2094, "wifi", new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        assertFired(5000);
    }

    @Test
    public void displayOffRunsTheTask() throws Exception {
        // A screen-off broadcast carries no extras; the "off" filter is matched by the action
        // alone.
        broadcastEvent(2098, "off", new Intent(Intent.ACTION_SCREEN_OFF));
        assertFired(5000);
    }

    @Test
    public void powerConnectedRunsTheTask() throws Exception {
        // Like display off, this broadcast carries no extras; the filter "connected" is checked
        // against the action alone.
        broadcastEvent(2102, "connected", new Intent(Intent.ACTION_POWER_CONNECTED));
        assertFired(5000);
    }

    @Test
    public void powerDisconnectedRunsNothingWhenConnectedIsWanted() throws Exception {
        broadcastEvent(2102, "connected", new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // The disconnect broadcast reaches the monitor, as the inbox line shows, but must not fire
        // a profile configured for "connected".
        assertNothingFiredOnceLogged("inbox: " + Intent.ACTION_POWER_DISCONNECTED);
    }
}
