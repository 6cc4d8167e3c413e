package net.ixletro.android.taskerm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionCatalogKt;
import com.fenvolia.taskerm.coroutines.HelperProvider;
import com.fenvolia.taskerm.helper.HelperExecuteService;
import com.fenvolia.taskerm.helper.HelperMarker;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.Lazies;
import com.fenvolia.taskerm.util.Logger2;
import com.fenvolia.taskerm.util.TaskQueue;
import com.fenvolia.taskerm.util.ValueHolder;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import io.reactivex.Scheduler;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs tasks. Tasks to run wait in one queue, highest priority first; a worker thread runs one
 * action at a time of the first task that isn't paused, so a task of higher priority that comes
 * in runs before the rest of a lower one. An action's code finds its ActionBase in the catalogue
 * (allActions), whose executor runs it, Perform Task's (130) as any other; an action
 * with a remote device runs there through the helper while its task waits. After a failed
 * action the task's %err holds the error code and %errmsg the message, and the task stops
 * unless the action continues after errors.
 */
public class ExecuteService extends Service implements HelperMarker, HelperProvider {
    private static final String TAG = "E";

    public static final String ACTION_RUN_TASK = "net.ixletro.android.tasker.WILLYUM";
    public static final String ACTION_PLUGIN_FINISHED = "net.ixletro.android.tasker.ACTION_PLUGIN_FINISHED";
    /** WILLYUM: the name of the stored task to run, and its %par1 and %par2. */
    public static final String EXTRA_TASK_NAME = "task_name";
    public static final String EXTRA_PAR1 = "par1";
    public static final String EXTRA_PAR2 = "par2";
    /** ACTION_PLUGIN_FINISHED: the execution id of the paused task, the variables to give it and an error code (0 for none). */
    public static final String EXTRA_EXECUTION_ID = "net.ixletro.android.tasker.extras.EXECUTION_ID";
    public static final String EXTRA_VARIABLES = "net.ixletro.android.tasker.extras.VARIABLES";
    public static final String EXTRA_RESULT_CODE = "net.ixletro.android.tasker.extras.RESULT_CODE";

    public static final int RESULT_OK = -5;
    public static final int RESULT_FAILED = -3;
    /** The action goes on by itself in the background; the task carries on. */
    public static final int RESULT_CONTINUING = -1;

    private static final TaskQueue queue = new TaskQueue();
    private static final Set<Task> paused = Collections.synchronizedSet(new HashSet<Task>());
    private static final Set<Task> started = Collections.synchronizedSet(new HashSet<Task>());
    private static final Map<Task, String> runKeys = Collections.synchronizedMap(new HashMap<Task, String>());
    private static volatile ExecuteService instance;

    public final HelperExecuteService helper = new HelperExecuteService(this), helperExecuteService = helper,
            executeHelper = helper, serviceHelper = helper, permissionChecker = helper, scopeProvider = helper;

    private final Logger2 worker = Lazies.logger("ExecuteService");
    public final ValueHolder<Scheduler> backgroundScheduler = Lazies.valueHolder(worker::getScheduler);
    private final Set<String> runningActions = Collections.synchronizedSet(new LinkedHashSet<String>());
    private volatile Task currentTask;
    private volatile boolean stopping;
    private volatile int lastStartId;

    /** Shows a toast on the main thread: "tx" the text, "l" 1 for a long one. */
    public final Handler mainThreadToastHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            Toast.makeText(ExecuteService.this, data.getString("tx"), data.getInt("l") == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    };

    /** The queued and running tasks, for the running-tasks screen; lock it while reading. */
    public static TaskQueue getQueue() {
        return queue;
    }

    // ---- starting and stopping tasks

    /** Runs the stored task with this name; false when there is none. */
    public static boolean runTask(Context context, String taskName) {
        return runTask(context, taskName, null);
    }

    /** Runs the stored task with this name, with vars (e.g. %par1) as its local variables. */
    public static boolean runTask(Context context, String taskName, Bundle vars) {
        return runTask(context, taskName, vars, null);
    }

    /**
     * As runTask, under a key: while a run with the same key is queued or running, another is
     * not started (e.g. a second tap on the same flash).
     */
    public static boolean runTask(Context context, String taskName, Bundle vars, String key) {
        return runNamed(context, taskName, vars, key, ValueEvaluator.createSource("task", taskName));
    }

    public static void runTask(Context context, Task task) {
        execute(context, task, null, null, false);
    }

    /** Whether the start was accepted: false when there is no task of that name. */
    public static boolean startTask(Context context, String taskName, Bundle vars) {
        return runTask(context, taskName, vars);
    }

    /**
     * Runs a copy of the task with vars as its local variables; source tells what started it
     * (see ValueEvaluator.createSource). With abortExisting, running tasks of the same name are
     * stopped first.
     */
    public static void execute(Context context, Task task, Bundle vars, String source, boolean abortExisting) {
        if (abortExisting && task.hasName()) {
            synchronized (queue) {
                for (Task running : queue) {
                    if (task.getName().equals(running.getName())) running.requestStop();
                }
            }
        }
        Task run = task.duplicate();
        if (vars != null) putVariables(run, vars);
        enqueue(context, run, source);
    }

    /** Hands an intent that names this service (WILLYUM, ACTION_PLUGIN_FINISHED) to it. */
    public static void execute(Context context, Intent intent) {
        context.startService(intent);
    }

    /** Stops every queued and running task. */
    public static void stopAllTasks(Context context) {
        ExecuteService service = instance;
        if (service != null) {
            service.helper.stopAllTasks(queue);
        } else {
            synchronized (queue) {
                queue.clear();
            }
            paused.clear();
            started.clear();
            runKeys.clear();
        }
    }

    private static boolean runNamed(Context context, String taskName, Bundle vars, String key, String source) {
        Task task = findTask(context, taskName);
        if (task == null) {
            TaskerLog.error(TAG, "no task named " + taskName);
            return false;
        }
        if (key != null && runKeys.containsValue(key)) {
            TaskerLog.debug(TAG, key + " already running");
            return false;
        }
        Task run = task.duplicate();
        if (key != null) runKeys.put(run, key);
        if (vars != null) putVariables(run, vars);
        enqueue(context, run, source);
        return true;
    }

    private static Task findTask(Context context, String name) {
        return name == null ? null : ProjectData.getInstance(context).getTaskByName(name);
    }

    private static void putVariables(Task run, Bundle vars) {
        for (String name : vars.keySet()) {
            Object value = vars.get(name);
            if (value != null) run.getLocalVariables().putString(name.startsWith("%") ? name : "%" + name, value.toString());
        }
    }

    private static void enqueue(Context context, Task run, String source) {
        if (source != null) run.getLocalVariables().putString("%caller1", source);
        run.setCurrentActionIndex(0);
        synchronized (queue) {
            queue.addByPriority(run);
        }
        TaskerLog.debug(TAG, "queued " + run + " priority " + run.getPriority());
        context.startService(new Intent(context, ExecuteService.class));
    }

    // ---- the service

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        if (intent != null) handleIntent(intent);
        worker.getHandler().post(this::runQueue);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopping = true;
        if (instance == this) instance = null;
        helper.dispose2();
        worker.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public HelperExecuteService getHelper() {
        return helper;
    }

    @Override
    public CoroutineScope getCoroutineScope() {
        return HelperProvider.HelperScopeUtil.getCoroutineScope(this);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();
        if (ACTION_RUN_TASK.equals(action)) {
            Bundle vars = new Bundle();
            if (intent.hasExtra(EXTRA_PAR1)) vars.putString(Task.getParameterName(1), intent.getStringExtra(EXTRA_PAR1));
            if (intent.hasExtra(EXTRA_PAR2)) vars.putString(Task.getParameterName(2), intent.getStringExtra(EXTRA_PAR2));
            String name = intent.getStringExtra(EXTRA_TASK_NAME);
            runNamed(this, name, vars, null, ValueEvaluator.createSource("external", name));
        } else if (ACTION_PLUGIN_FINISHED.equals(action)) {
            Task task;
            synchronized (queue) {
                task = findByExecutionId(intent.getIntExtra(EXTRA_EXECUTION_ID, -1));
            }
            if (task == null) {
                TaskerLog.warn(TAG, action + ": no paused task");
                return;
            }
            Bundle vars = intent.getBundleExtra(EXTRA_VARIABLES);
            if (vars != null) putVariables(task, vars);
            int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0);
            // An error code fails the plug-in's action as any failure does, with the code in %err.
            if (resultCode != 0) {
                task.setStatus(resultCode);
                onActionDone(task, task.getPreviousAction(), task.getLocalVariables(), task.getCurrentActionIndex() - 1, RESULT_FAILED, null);
            }
            resumeTask(task);
        }
    }

    private static Task findByExecutionId(int executionId) {
        for (Task task : queue) {
            if (task.getExecutionId() == executionId) return task;
        }
        return null;
    }

    /** The first queued task that isn't paused, or null. */
    private Task nextRunnable() {
        synchronized (queue) {
            for (Task task : queue) {
                if (!paused.contains(task)) return task;
            }
        }
        return null;
    }

    private void runQueue() {
        stopping = false;
        Task task;
        while ((task = nextRunnable()) != null) {
            if (started.add(task)) {
                helper.setupTaskVariables(task);
                onQueueChanged();
            }
            if (task.isStopRequested() || task.isFailed() || task.getCurrentAction() == null) {
                finishTask(task);
                continue;
            }
            currentTask = task;
            runCurrentAction(task);
            currentTask = null;
        }
        boolean empty;
        synchronized (queue) {
            empty = queue.isEmpty();
        }
        if (empty) stopSelfResult(lastStartId);
    }

    private void finishTask(Task task) {
        synchronized (queue) {
            queue.remove(task);
        }
        paused.remove(task);
        started.remove(task);
        runKeys.remove(task);
        TaskerLog.debug(TAG, "done: " + task + (task.isFailed() ? " (failed)" : ""));
        helper.onTaskDone(task);
        onQueueChanged();
    }

    private void runCurrentAction(Task task) {
        int index = task.getCurrentActionIndex();
        TaskerAction action = task.getCurrentAction();
        task.setCurrentActionIndex(index + 1);
        if (!action.isEnabled()) {
            action.setStatus(TaskerAction.Status.Skipped);
            return;
        }
        Bundle vars = task.getLocalVariables();
        task.setStatus(0);
        action.setStatus(TaskerAction.Status.Running);
        int result;
        String error = null;
        String errmsgBefore = vars.getString("%errmsg");
        // A copy of its own, so that an action that sets the same text anew isn't taken for it.
        if (errmsgBefore != null) {
            errmsgBefore = new String(errmsgBefore);
            vars.putString("%errmsg", errmsgBefore);
        }
        try {
            result = runAction(task, action, vars);
        } catch (Throwable e) {
            TaskerLog.error(TAG, action.getName() + ": " + e);
            error = String.valueOf(e.getMessage() == null ? e : e.getMessage());
            result = RESULT_FAILED;
        }
        // %errmsg that is still the very string the action before left there is stale.
        if (errmsgBefore != null && errmsgBefore == vars.getString("%errmsg")) vars.remove("%errmsg");
        onActionDone(task, action, vars, index, result, error);
    }

    /** Records how the action ended: its status, and on failure the task's %err and %errmsg. */
    private void onActionDone(Task task, TaskerAction action, Bundle vars, int index, int result, String error) {
        if (result != RESULT_FAILED) {
            // %err and %errmsg tell about the action before; they are read while this one ran.
            vars.remove("%err");
            vars.remove("%errmsg");
            action.setStatus(TaskerAction.Status.OK);
            return;
        }
        if (task.getStatus() == 0) task.setStatus(1);
        if (error != null || !vars.containsKey("%errmsg")) vars.putString("%errmsg", error != null ? error : action.getName() + " failed");
        vars.putString("%err", String.valueOf(task.getStatus()));
        action.setStatus(TaskerAction.Status.Err);
        task.setActionError(action, vars.getString("%errmsg"));
        TaskerLog.warn(TAG, task + " step " + (index + 1) + " " + action.getName() + ": " + vars.getString("%errmsg"));
        if (action.failsTaskOnError()) {
            task.setFailed(true);
            helper.showTaskerNotificationOrLog(task, action, TaskerAction.Status.Err, index, action.getCode(),
                    vars.getString("%err"), vars.getString("%errmsg"), null);
        }
    }

    /** Runs one action and gives its result code: RESULT_OK, RESULT_FAILED or RESULT_CONTINUING. */
    private int runAction(Task task, TaskerAction action, Bundle vars) {
        int code = action.getCode();
        if (action.hasRemoteDevice()) {
            // The task waits until the remote run ends and the helper resumes it.
            paused.add(task);
            helper.runActionRemotely(action, task, vars);
            return RESULT_CONTINUING;
        }
        ActionBase<?, ?, ?> actionBase = ActionCatalogKt.getAllActions().getByCode(code);
        if (actionBase == null) {
            vars.putString("%errmsg", "Unknown action code " + code);
            return RESULT_FAILED;
        }
        final TaskerActionExecutor<?> executor = actionBase.createExecuteHelper(this, action, vars);
        executor.setTaskRunner(task);
        if (executor.getScheduler() == null) return executor.execute();
        // An executor with a scheduler of its own runs there while its task waits, so that other
        // tasks (one that answers an HTTP Request, say) go on meanwhile.
        final int index = task.getCurrentActionIndex() - 1;
        paused.add(task);
        executor.getScheduler().scheduleDirect(() -> {
            int result;
            String error = null;
            try {
                result = executor.execute();
            } catch (Throwable e) {
                TaskerLog.error(TAG, action.getName() + ": " + e);
                error = String.valueOf(e.getMessage() == null ? e : e.getMessage());
                result = RESULT_FAILED;
            }
            final int finalResult = result;
            final String finalError = error;
            worker.getHandler().post(() -> {
                onActionDone(task, action, vars, index, finalResult, finalError);
                resumeTask(task);
            });
        });
        return RESULT_CONTINUING;
    }

    /**
     * Runs the toggle action with this code (e.g. Wi-Fi) for the task, its first argument set to
     * state (0 off, 1 on); with failTask its failure also fails the task. Gives its result code.
     */
    public int runToggle(Task task, TaskerAction caller, Bundle taskVars, int code, int state, boolean failTask) {
        TaskerAction toggle = new TaskerAction(code);
        toggle.setIntArg(0, state);
        toggle.setContinueOnError(!failTask);
        TaskerLog.debug(TAG, caller.getName() + ": runs action " + code + " with " + state);
        return runAction(task, toggle, taskVars);
    }

    /** Lets a paused task go on. */
    public void resumeTask(Task task) {
        paused.remove(task);
        worker.getHandler().post(this::runQueue);
    }

    // ---- called by the helper

    public void onQueueChanged() {
        Set<String> names = new LinkedHashSet<>();
        synchronized (queue) {
            for (Task task : queue) names.add(task.hasName() ? task.getName() : String.valueOf(task.getId()));
        }
        helper.updateRunningTasksNotification(names);
    }

    public void onTaskStopped(Task task) {
        TaskerLog.debug(TAG, "stopping " + task);
    }

    public void onAllTasksStopped() {
        TaskerLog.debug(TAG, "all tasks stopped");
    }

    /** Drops every task after stopAllTasks asked them to stop. */
    public void cleanupAfterStopAll() {
        stopping = true;
        synchronized (queue) {
            queue.clear();
        }
        paused.clear();
        started.clear();
        runKeys.clear();
        onQueueChanged();
    }

    public void addRunningAction(String description) {
        runningActions.add(description);
    }

    public void removeRunningAction(String description) {
        runningActions.remove(description);
    }

    /** True when the running task should end what it waits for: it was stopped or the service is going. */
    public boolean isTimeToLeave() {
        Task task = currentTask;
        return stopping || (task != null && task.isStopRequested());
    }

    // ---- arguments

    /** The text of argument index with the task's variables replaced. */
    public String getArgString(TaskerAction action, int index, Bundle taskVars) {
        return action.getArgAt(index).getValue(this, taskVars);
    }

    public String getStringArg(TaskerAction action, int index, Bundle taskVars) {
        return getArgString(action, index, taskVars);
    }

    public String getStringArgWithVars(TaskerAction action, int index, Bundle taskVars) {
        return getArgString(action, index, taskVars);
    }

    public String getStringArgForTask(TaskerAction action, int index, Task task) {
        return getArgString(action, index, task.getLocalVariables());
    }

    /** As getArgString, each value written for the format (e.g. escaped for JSON); null for an empty argument. */
    public String getArgStringFormatted(TaskerAction action, int index, Bundle taskVars, StructuredData.Type format) {
        String value = ValueEvaluator.doReplacements(this, action.getArgAt(index).getValue(), false, false, true, false, format, taskVars);
        return value.isEmpty() ? null : value;
    }

    /** The argument as written, not evaluated: an array reference such as %arr() or a list. */
    public String getArrayArgString(TaskerAction action, int index, Bundle taskVars, boolean trim) {
        String value = action.getArgAt(index).getValue();
        return trim ? value.trim() : value;
    }

    /** The variable name that the argument holds, or null when it is empty. */
    public String getVariableNameArg(TaskerAction action, int index, Bundle taskVars) {
        String name = action.getArgAt(index).getValue().trim();
        return name.isEmpty() ? null : name;
    }

    public int getIntArg(TaskerAction action, int index) {
        return action.getIntArgValue(index);
    }

    public Boolean getBooleanArg(TaskerAction action, int index, Bundle taskVars) {
        return action.getBoolArg(index).getValue();
    }

    public boolean getBoolArgWithVars(TaskerAction action, int index, Bundle taskVars) {
        return action.getBoolArg(index).getValue();
    }

    // ---- for executors

    /** The locale texts are formatted in: the device's, or English where that is asked for. */
    public Locale getLocale(boolean english) {
        if (english) return Locale.ENGLISH;
        Configuration configuration = getResources().getConfiguration();
        return configuration.getLocales().isEmpty() ? Locale.getDefault() : configuration.getLocales().get(0);
    }

    public void launchActivity(Intent intent, boolean newTask) {
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 29) helper.notifyOverlayNeededOnAndroid10();
        startActivity(intent);
    }

    public void reportError(int messageRes) {
        TaskerLog.error(TAG, getString(messageRes));
    }

    /**
     * A file from a path an action was given: relative paths are under the external storage
     * directory. With mustExist a missing file gives null; with makeParents its folders are made.
     * Null for an empty path.
     */
    public File getSDPath(String path, String actionName, boolean mustExist, boolean relativeToStorage, boolean makeParents) {
        if (path == null || path.trim().isEmpty()) {
            TaskerLog.warn(TAG, actionName + ": no file path");
            return null;
        }
        File file = new File(path.trim());
        if (!file.isAbsolute() && relativeToStorage) file = new File(Environment.getExternalStorageDirectory(), path.trim());
        if (mustExist && !file.exists()) {
            TaskerLog.warn(TAG, actionName + ": no file " + file);
            return null;
        }
        File parent = file.getParentFile();
        if (makeParents && parent != null && !parent.exists() && !parent.mkdirs()) {
            TaskerLog.warn(TAG, actionName + ": can't make " + parent);
        }
        return file;
    }

    public File resolveFile(String path, String actionName, boolean mustExist, boolean relativeToStorage, boolean makeParents) {
        return getSDPath(path, actionName, mustExist, relativeToStorage, makeParents);
    }
}
