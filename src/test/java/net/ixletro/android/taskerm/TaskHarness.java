package net.ixletro.android.taskerm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;

import com.fenvolia.taskerm.adb.AdbWifi;
import com.fenvolia.taskerm.keyboard.InputMethodServiceTasker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stores tasks and runs them through ExecuteService as Android would, for the tests of tasks and their actions. */
public abstract class TaskHarness {
    /** The log that the device-program stand-ins in stubs/bin append their command lines to. */
    private static final File DEVICE_LOG = new File("target/device-commands.log");

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ExecuteService service;
    private final Map<String, Object> published = new java.util.HashMap<>();

    /** Each test starts with an empty device log and with no ADB Wifi or su answer that another test gave (as a new app process does). */
    @Before
    public void startAfresh() {
        DEVICE_LOG.delete();
        ReflectionHelpers.setStaticField(AdbWifi.class, "cachedAvailable", null);
        RootAccess.reinitStaticData(app);
    }

    /**
     * The task runner stops, as Android stops it, so the next test starts afresh: the task queue is static, so a task
     * left in it, or a worker still looping over it, would run the next test's tasks too. Its worker ends within 10 s.
     */
    @After
    public void stopRunner() throws InterruptedException {
        Thread worker = service == null ? null : ReflectionHelpers.getField(ReflectionHelpers.getField(service, "worker"), "thread");
        if (service != null) service.onDestroy();
        ExecuteService.stopAllTasks(app);
        for (int i = 0; i < 200 && worker != null && worker.isAlive(); i++) {
            ShadowLooper.idleMainLooper();
            worker.join(50);
        }
        Map<String, Object> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        for (Map.Entry<String, Object> before : published.entrySet()) {
            if (before.getValue() == null) services.remove(before.getKey());
            else services.put(before.getKey(), before.getValue());
        }
        if (!published.isEmpty()) ReflectionHelpers.callStaticMethod(TelephonyManager.class, "resetServiceCache");
    }

    /**
     * Publishes a system service's binder interface under its name for this test only, where the
     * host publishes none or one that gives no handle (TelephonyManager's cached handles of it
     * are dropped after the test, with the host's own service put back).
     */
    protected void publishService(String name, Class<? extends IInterface> type, IInterface binder) {
        Map<String, Object> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        if (!published.containsKey(name)) published.put(name, services.get(name));
        ShadowServiceManager.addBinderService(name, type, binder);
    }

    /** Stores a task of the actions under the name, in the data's first project. */
    protected Task storeTask(String name, TaskerAction... actions) {
        ActiveTaskerData data = ProjectData.getInstance(app);
        if (data.projectCount() == 0) data.addProject(new Project("Base"));
        Task task = ProjectData.createTask();
        task.setName(name);
        for (TaskerAction action : actions) task.addAction(action);
        data.addTask(task, 0);
        data.save(app);
        return task;
    }

    /** Hands the started service intents to ExecuteService, as the system would, until the variable is set (null if it isn't within 30 s: CI machines can be slow). */
    protected String runUntilSet(String variable) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            Intent started;
            while ((started = Shadows.shadowOf(app).getNextStartedService()) != null) {
                String component = started.getComponent() == null ? "" : started.getComponent().getClassName();
                if (!component.equals(ExecuteService.class.getName())) continue;
                if (service == null) service = Robolectric.buildService(ExecuteService.class, started).create().get();
                service.onStartCommand(started, 0, 1);
            }
            ShadowLooper.idleMainLooper();
            whileRunning();
            String value = ValueEvaluator.get(app, variable, null);
            if (value != null && !value.isEmpty() && !value.equals(variable)) return value;
            Thread.sleep(50);
        }
        return null;
    }

    /** Called on each turn of the wait on the main thread: a test answers here what the task shows (a dialog, a picker). */
    protected void whileRunning() {
    }

    /** Runs a task of the actions to its end; false if it stopped before (an action failed). */
    protected boolean run(TaskerAction... actions) throws InterruptedException {
        TaskerAction[] all = java.util.Arrays.copyOf(actions, actions.length + 1);
        all[actions.length] = variableSet("%Done", "yes");
        storeTask("Test", all);
        ExecuteService.runTask(app, "Test");
        return runUntilSet("%Done") != null;
    }

    /** Runs the action, going on past its error, and gives the %errmsg that it left (null if it left none). */
    protected String errmsgOf(TaskerAction action) throws InterruptedException {
        action.setContinueOnError(true);
        storeTask("Error", action, variableSet("%Errmsg", "%errmsg"));
        ExecuteService.runTask(app, "Error");
        return runUntilSet("%Errmsg");
    }

    /** The value of a (global) variable now. */
    protected String variable(String name) {
        return ValueEvaluator.get(app, name, null);
    }

    /** The command lines that the device's programs (the stand-ins in stubs/bin) were run with, in order. */
    protected static List<String> deviceCommands() {
        try {
            return DEVICE_LOG.exists() ? Files.readAllLines(DEVICE_LOG.toPath(), StandardCharsets.UTF_8) : new ArrayList<>();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity that the app started (e.g. the helper activity of an action that waits for a screen), within 15 s; null if none. */
    protected Intent startedActivity() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent started = Shadows.shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return null;
    }

    /** An action of the code with its arguments in order (HasArguments.setValues). */
    protected static TaskerAction action(int code, Object... args) {
        TaskerAction action = new TaskerAction(code);
        action.setValues(args);
        return action;
    }

    /** A Variable Set (1101) action. */
    protected static TaskerAction variableSet(String name, String value) {
        TaskerAction set = new TaskerAction(1101);
        set.setStringArg(0, name);
        set.setStringArg(1, value);
        return set;
    }

    /** The user's keyboard is another app's; the system binds the app's keyboard to the field once it becomes the default. */
    protected void bindAppKeyboardWhenDefault(String userKeyboard, InputConnection field) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, userKeyboard);
        InputMethod keyboard = (InputMethod) Robolectric.setupService(InputMethodServiceTasker.class).onCreateInputMethodInterface();
        String own = new ComponentName(app, InputMethodServiceTasker.class).flattenToString();
        Thread system = new Thread(() -> {
            while (!own.equals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD))) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> keyboard.bindInput(new InputBinding(field, null, 0, 0)));
        });
        system.start();
    }

    /** The first view of the type in the view's tree, the view itself included; null if there is none. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
