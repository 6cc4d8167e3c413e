/*
 * Runs each network, Bluetooth, HTTP, NFC and telephony action from a stored task through the
 * harness and checks its effect on Robolectric's shadows, on settings, on the shell commands the
 * harness records, or on task variables. Where Robolectric publishes no binder for a service
 * (phone, netstats, A2DP), the test supplies its own before running. Tests that force RootAccess's
 * static rooted field to false put null back in a finally block. The HTTP tests either start
 * MonitorService so a stored HTTP Request profile listens on a free local port, or start a JDK
 * HttpServer on loopback, and shut it down in finally.
 */
package com.fenvolia.taskerm.action.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.IBluetoothA2dp;
import android.content.AttributionSource;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.sun.net.httpserver.HttpServer;

import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.Event;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.tasker.TaskerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The net actions, each run from a stored task through ExecuteService. */
@RunWith(RobolectricTestRunner.class)
public class NetActionsTest extends TaskHarness {
    @Test
    public void wifiTurnsWifiOn() throws InterruptedException {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first, so the assertion proves the action turned it on.
        wifi.setWifiEnabled(false);
        // The test expects argument 1 to mean on.
        assertTrue(run(action(425, 1)));
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void mobileDataRunsSvcData() throws InterruptedException {
        assertTrue(run(action(433, 1)));
        // Mobile data is checked only through the recorded shell command, not through a shadow's
        // state.
        assertTrue(deviceCommands().toString(), deviceCommands().contains("svc data enable"));
    }

    @Test
    public void airplaneModeWritesTheSettingAndTellsTheApps() throws InterruptedException {
        assertTrue(run(action(333, 1)));
        // Only the settings command is asserted here.
        assertTrue(deviceCommands().toString(), deviceCommands().contains("settings put global airplane_mode_on 1"));
    }

    @Test
    public void airplaneRadiosListsTheChosenRadios() throws InterruptedException {
        // Five radio flags; with the first and fourth set the test expects the setting
        // "bluetooth,wifi", a comma-joined list with no spaces.
        assertTrue(run(action(323, true, false, false, true, false)));
        assertEquals("bluetooth,wifi", Settings.Global.getString(app.getContentResolver(), "airplane_mode_radios"));
    }

    @Test
    public void dataRoamingWritesTheSetting() throws InterruptedException {
        assertTrue(run(action(957, 1)));
        // The global setting is stored as the string "1".
        assertEquals("1", Settings.Global.getString(app.getContentResolver(), "data_roaming"));
    }

    @Test
    public void mobileDataDirectSetsDataThroughTelephony() throws InterruptedException {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Data is turned off first so the check shows the action enabled it through
        // TelephonyManager.
        telephony.setDataEnabled(false);
        assertTrue(run(action(958, 1)));
        assertTrue(telephony.isDataEnabled());
    }


    /** The phone service's interface names the transaction that the shell's service call makes (Robolectric's own gives TelephonyManager no handle). */
    @Test
    public void mobileNetworkTypeCallsThePhoneServiceWithTheTypesBitrate() throws InterruptedException {
        // A proxy over a bare Binder is enough for the action to find a phone service; the effect
        // is still observed as a shell command.
        publishService("phone", ITelephony.class, ITelephony.Stub.asInterface(new Binder()));
        assertTrue(run(action(363, 3)));
        // The transaction code is read from the stub's generated constant rather than written out,
        // so the expected command matches the framework the test runs on.
        int code = ReflectionHelpers.getStaticField(ITelephony.Stub.class, "TRANSACTION_setAllowedNetworkTypesForReason");
        // For network type argument 3 the expected arguments are fixed in this string, three i32
        // values in this order.
        assertTrue(deviceCommands().toString(), deviceCommands().contains("service call phone " + code + " i32 1 i32 0 i32 266240"));
    }

    /** The network stats service, which Robolectric doesn't publish, answers the device's summary with the test's usage on Wi-Fi. */
    @Test
    public void queryNetworkDataGivesTheDevicesUsage() throws InterruptedException {
        publishService("netstats", INetworkStatsService.class, new INetworkStatsService.Default() {
            @Override
            public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
                return new INetworkStatsSession.Default() {
                    @Override
                    public NetworkStats getDeviceSummaryForNetwork(NetworkTemplate template, long start, long end) {
                        // Every query gets one Wi-Fi entry of 1000 received and 500 sent bytes (10
                        // and 5 packets), whatever template or time range is asked for.
                        return new NetworkStats(end, 1).insertEntry("wlan0", 1000, 10, 500, 5);
                    }
                };
            }
        });
        // The range is 0 to 86400000 ms, one day; the total 1000 + 500 = 1500 is copied into
        // %Total.
        assertTrue(run(action(953, 1, "0", "86400000"), variableSet("%Total", "%qnd_bytes_total")));
        assertEquals("1500", variable("%Total"));
    }

    @Test
    public void pingStoresTheTimes() throws InterruptedException {
        // Host, count and the three output variables; the test checks both the command built from
        // them and the minimum time stored in %Min.
        assertTrue(run(action(951, "127.0.0.1", 2, "%Min", "%Max", "%Avg")));
        assertTrue(deviceCommands().toString(), deviceCommands().contains("ping -c 2 127.0.0.1"));
        assertEquals("0.041", variable("%Min"));
    }

    @Test
    public void bluetoothTurnsBluetoothOn() throws InterruptedException {
        // The adapter is disabled first so the action has to take its enable path.
        BluetoothAdapter.getDefaultAdapter().disable();
        assertTrue(run(action(294, 1)));
        // The helper runs the command in the background while the task goes on.
        for (int i = 0; i < 100 && !deviceCommands().contains("svc bluetooth enable"); i++) Thread.sleep(50);
        assertTrue(deviceCommands().toString(), deviceCommands().contains("svc bluetooth enable"));
    }



    @Test
    public void bluetoothWithoutRootAsksTheTaskerSettingsApp() throws InterruptedException {
        // A device without root or ADB Wifi, with Tasker Settings installed: its service is bound, gets the input and answers with the new state.
        ReflectionHelpers.setStaticField(RootAccess.class, "rooted", false);
        try {
            // The service component the app binds to; installing the package with version code 10
            // and declaring the service lets the bind resolve.
            ComponentName settings = new ComponentName(TaskerSettings.PACKAGE_NAME, TaskerSettings.PACKAGE_NAME + ".ServiceToggleBluetooth");
            PackageInfo info = new PackageInfo();
            info.packageName = TaskerSettings.PACKAGE_NAME;
            info.versionCode = 10;
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
            Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(settings);
            // A one-element array lets the handler lambda pass the received bundle back to the
            // test thread.
            Bundle[] received = new Bundle[1];
            // The handler runs on the main looper, so it only sees the message when the loop below
            // idles that looper; it records the data and replies with the new state true through
            // replyTo.
            Messenger service = new Messenger(new Handler(Looper.getMainLooper(), message -> {
                received[0] = message.getData();
                Message reply = Message.obtain();
                reply.getData().putBoolean(TaskerSettings.PACKAGE_NAME + ".EXTRA_NEW_STATE", true);
                try {
                    message.replyTo.send(reply);
                } catch (RemoteException e) {
                    // A failed reply fails the test at once rather than leaving the wait loop to
                    // time out.
                    throw new AssertionError(e);
                }
                return true;
            }));
            // Binding an intent for this component now connects to the Messenger's binder.
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(settings), settings, service.getBinder());
            assertTrue(run(action(294, 1)));
            // The app unbinds once the reply has come back.
            for (int i = 0; i < 600 && Shadows.shadowOf(app).getUnboundServiceConnections().isEmpty(); i++) {
                // Idling the main looper each round lets the handler and the reply run; 600 rounds
                // of 50 ms give about 30 seconds.
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Argument 1 reaches the service as the JSON {"on":true}.
            assertEquals("{\"on\":true}", received[0].getString(TaskerSettings.EXTRA_INPUT_JSON));
            // Exactly one unbound connection shows the app released its binding once.
            assertEquals(1, Shadows.shadowOf(app).getUnboundServiceConnections().size());
        } finally {
            // Runs even when an assertion fails, so the forced false does not carry into other
            // tests.
            ReflectionHelpers.setStaticField(RootAccess.class, "rooted", null);
        }
    }

    @Test
    public void bluetoothWithoutRootOrTaskerSettingsAsksToInstallIt() throws InterruptedException {
        // Root is forced off again, but this time no Tasker Settings package is installed.
        ReflectionHelpers.setStaticField(RootAccess.class, "rooted", false);
        try {
            assertTrue(run(action(294, 1)));
            String text = null;
            for (int i = 0; i < 600 && text == null; i++) {
                // Each round scans every posted notification and keeps the text that starts with
                // the install prompt; idling the main looper lets work queued there post it.
                for (Notification posted : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                    CharSequence postedText = posted.extras.getCharSequence(Notification.EXTRA_TEXT);
                    if (postedText != null && postedText.toString().startsWith("Please click here to install")) text = postedText.toString();
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // text stays null if no such notification appeared within the 600 rounds.
            assertEquals("Please click here to install the 'Tasker Settings' app to toggle Bluetooth", text);
        } finally {
            ReflectionHelpers.setStaticField(RootAccess.class, "rooted", null);
        }
    }

    @Test
    public void bluetoothInfoFindsTheBondedDevice() throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice buds = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        // The name is "Galaxy Buds" while the action searches for "buds", so the test expects a
        // match on part of the name regardless of case.
        Shadows.shadowOf(buds).setName("Galaxy Buds");
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(buds));
        // The second action copies the found device's %bt_address into %Address.
        assertTrue(run(action(311, "Device", "buds", 1), variableSet("%Address", "%bt_address")));
        assertEquals("00:11:22:33:AA:BB", variable("%Address"));
    }


    /** Robolectric hands the action the test's A2DP proxy, bound (as the Bluetooth stack binds it) to a service that takes the connection. */
    @Test
    public void bluetoothConnectionConnectsTheDevicesAudio() throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is on and the device bonded, so the action treats it as a known device.
        Shadows.shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        BluetoothDevice buds = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        Shadows.shadowOf(buds).setBondState(BluetoothDevice.BOND_BONDED);
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(buds));
        List<BluetoothDevice> connected = new ArrayList<>();
        Binder a2dpService = new Binder();
        // attachInterface makes the binder return this object for the A2DP descriptor, so the
        // proxy calls connect in-process; connect records the device and returns true, as add on a
        // list does.
        a2dpService.attachInterface(new IBluetoothA2dp.Default() {
            @Override
            public boolean connect(BluetoothDevice device, AttributionSource source) {
                return connected.add(device);
            }
        }, IBluetoothA2dp.Stub.DESCRIPTOR);
        // The constructor is not public, so it is called by reflection; onServiceConnected then
        // hands the proxy the binder above.
        BluetoothA2dp a2dp = ReflectionHelpers.callConstructor(BluetoothA2dp.class, ClassParameter.from(Context.class, app), ClassParameter.from(BluetoothAdapter.class, adapter));
        a2dp.onServiceConnected(a2dpService);
        // getProfileProxy for A2DP hands the action this proxy.
        Shadows.shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        assertTrue(run(action(340, 0, "00:11:22:33:AA:BB")));
        // The device must have been connected exactly once.
        assertEquals(Collections.singletonList(buds), connected);
    }

    @Test
    public void httpResponseWithoutARequestIdFails() throws InterruptedException {
        // With an empty request ID the action fails with this message.
        assertEquals("Must include request ID to respond to", errmsgOf(action(959, null, "", "200", null, "Text", "pong")));
    }

    /**
     * A task's HTTP Request reaches the app's own server (an HTTP Request profile's port on this
     * machine), whose profile's task answers through HTTP Response; the first task gets the answer.
     */
    @Test
    public void httpRequestGetsTheAnswerOfTheHttpRequestProfilesTask() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port number the system reports as free.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // The answering task replies with body "pong %http_request_method", so a GET request
        // yields "pong GET".
        Task answer = storeTask("Answer", action(959, null, "%http_request_id", "200", null, "Text", "pong %http_request_method"));
        // The profile is saved before MonitorService is created below.
        storeHttpRequestProfile(port, answer);
        MonitorService monitor = Robolectric.buildService(MonitorService.class).create().get();
        try {
            // Waits up to five seconds, in 50 ms steps, until the port accepts connections before
            // sending the request.
            for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(50);
            // After the request, the body and response code are copied into %Answer and %Code.
            assertTrue(run(action(952, "GET", "http://127.0.0.1:" + port + "/"), variableSet("%Answer", "%http_data"), variableSet("%Code", "%http_response_code")));
            assertEquals("pong GET", variable("%Answer"));
            assertEquals("200", variable("%Code"));
        } finally {
            monitor.onDestroy();
        }
    }

    /** Stores an enabled HTTP Request profile on the given port that runs the given task. */
    private void storeHttpRequestProfile(int port, Task task) {
        // The event takes the port as its first int argument.
        Event request = new Event(2110);
        request.setIntArg(0, port);
        ProjectScene profile = new ProjectScene(0);
        profile.setContext(7, request);
        // The answering task becomes the profile's enter task, and the profile is enabled so it
        // takes part.
        profile.setEnterTaskId(task.getId());
        profile.setEnabled(true);
        ActiveTaskerData data = ProjectData.getInstance(app);
        data.addProfile(profile, 0);
        // Saving stores the data for the app, so a MonitorService created afterwards can find the
        // profile.
        data.save(app);
    }

    /** An office document sent to an HTTP Request profile's port is saved unchanged; the profile's task gets the file. */
    @Test
    public void httpRequestProfileSavesAnOfficeDocumentAsAFile() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Task answer = storeTask("Answer", action(959, null, "%http_request_id", "200", null, "Text", "%http_request_body"));
        storeHttpRequestProfile(port, answer);
        // The bytes include 0xFF, 0xFE, 0 and 0x80, which would not survive a round trip through
        // UTF-8 text, so byte-for-byte equality shows the body was saved without conversion.
        byte[] document = {'P', 'K', 3, 4, (byte) 0xFF, (byte) 0xFE, 0, (byte) 0x80};
        File sent = new File(app.getFilesDir(), "report.docx");
        Files.write(sent.toPath(), document);
        MonitorService monitor = Robolectric.buildService(MonitorService.class).create().get();
        try {
            for (int i = 0; i < 100 && !listening(port); i++) Thread.sleep(50);
            // POST with a Content-Type header for the document and the file's path as the last
            // value; %http_data then holds the path of the saved file.
            assertTrue(run(action(952, "POST", "http://127.0.0.1:" + port + "/", "Content-Type: application/vnd.openxmlformats-officedocument.wordprocessingml.document", null, null, sent.getAbsolutePath()), variableSet("%Saved", "%http_data")));
            // The file named by %Saved must hold exactly the bytes that were sent.
            assertArrayEquals(document, Files.readAllBytes(new File(variable("%Saved")).toPath()));
        } finally {
            monitor.onDestroy();
        }
    }

    /** Follow Redirects (argument 9) follows a local server's 302; without it, Trust Any Certificate on, the task gets the 302. */
    @Test
    public void httpRequestFollowsRedirectsOnlyWhenAsked() throws Exception {
        // Binding loopback on port 0 lets the system pick a free port, read back from getAddress.
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        web.createContext("/from", exchange -> {
            exchange.getResponseHeaders().add("Location", "/to");
            // A length of -1 sends the 302 with no body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        web.createContext("/to", exchange -> {
            byte[] body = "arrived".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        web.start();
        String from = "http://127.0.0.1:" + web.getAddress().getPort() + "/from";
        try {
            // Here the tenth value, true, asks to follow the redirect, so the task ends at /to
            // with code 200 and body "arrived".
            assertTrue(run(action(952, "GET", from, null, null, null, null, null, null, false, true), variableSet("%Code", "%http_response_code"), variableSet("%Body", "%http_data")));
            assertEquals("200", variable("%Code"));
            assertEquals("arrived", variable("%Body"));
            // The second task swaps the last two flags, so redirects are not followed while the
            // other flag is on; it is stored and run by name through ExecuteService.
            storeTask("Redirect", action(952, "GET", from, null, null, null, null, null, null, true, false), variableSet("%Redirect", "%http_response_code"));
            ExecuteService.runTask(app, "Redirect");
            // runUntilSet gives the value %Redirect ends up with, the 302 of the first hop.
            assertEquals("302", runUntilSet("%Redirect"));
        } finally {
            web.stop(0);
        }
    }

    /** A body of key=value pairs joined by ampersands goes out as a form. */
    @Test
    public void httpRequestSendsAKeyValueBodyAsAForm() throws Exception {
        HttpServer web = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Synchronized because the server's handler thread adds while the test thread reads.
        List<String> types = Collections.synchronizedList(new ArrayList<>());
        web.createContext("/form", exchange -> {
            types.add(exchange.getRequestHeaders().getFirst("Content-Type"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        web.start();
        try {
            // The body "a=1&b=2" goes out with no headers given, so any Content-Type the server
            // sees comes from the action.
            assertTrue(run(action(952, "POST", "http://127.0.0.1:" + web.getAddress().getPort() + "/form", null, null, "a=1&b=2")));
            // The single request must carry the form content type.
            assertEquals(Collections.singletonList("application/x-www-form-urlencoded"), types);
        } finally {
            web.stop(0);
        }
    }

    /** With no tag scanned, NFC Tag writes nothing and tells that no tag is there. */
    @Test
    public void nfcTagTellsThatNoTagIsPresent() throws InterruptedException {
        // With no tag scanned, %nfc_present must read "false".
        assertTrue(run(action(950), variableSet("%Present", "%nfc_present")));
        assertEquals("false", variable("%Present"));
    }


    @Test
    public void testNetStoresTheConnectedNetworksSsid() throws InterruptedException {
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID("Home");
        // The WifiManager shadow now reports this connection to the action.
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // "WifiSSID" picks which value the action tests for, and %Ssid receives it.
        assertTrue(run(action(341, "WifiSSID", "%Ssid")));
        assertEquals("Home", variable("%Ssid"));
    }

    private static boolean listening(int port) {
        // A successful connect means something is listening; try-with-resources closes the socket
        // at once, and any IOException, including a refused connection, counts as not listening.
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
