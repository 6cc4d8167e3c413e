package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task: a named, ordered list of actions with a priority. A stored task lives in the data; a
 * copy of it is what runs, and the run keeps its state here too: the current action, the local
 * variables, the status of the last action, errors, and whether a stop was asked for.
 */
public class Task extends VariableHolder {
    public static final int DEFAULT_PRIORITY = 5;
    private static final AtomicInteger EXECUTION_IDS = new AtomicInteger(1);

    private int priority = DEFAULT_PRIORITY;
    private int type;
    private int profileId = -1;
    private Bundle bundle;
    private final List<TaskerAction> actions = new ArrayList<>();

    private final int executionId = EXECUTION_IDS.getAndIncrement();
    private int currentActionIndex;
    private volatile boolean stopRequested;
    private boolean failed;
    private int status;
    private Integer returnStackId;
    private String httpData;
    private final Bundle localVariables = new Bundle();
    private final JavaVariableStore javaVariables = new JavaVariableStore();
    private final Map<TaskerAction, String> actionErrors = new HashMap<>();
    private final List<String> producedValues = new ArrayList<>();

    public Task() {
    }

    public Task(int id) {
        this.id = id;
    }

    /** Reads a task from the form pack wrote. */
    public Task(PackedObject packed) {
        unpackCommon(packed);
        priority = packed.getInt("pri", DEFAULT_PRIORITY);
        type = packed.getInt("type", 0);
        PackedObject extras = packed.getObject("bundle");
        bundle = extras == null ? null : extras.toBundle();
        for (PackedObject action : packed.getList("actions")) actions.add(new TaskerAction(action));
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject("Task", 1);
        packCommon(packed);
        packed.put("pri", priority).put("type", type);
        if (bundle != null) packed.putObject("bundle", new PackedObject(bundle));
        packed.putList("actions", actions, 1);
        return packed;
    }

    /** A copy of the stored task with fresh run state, for running. */
    public Task duplicate() {
        Task copy = new Task(pack(0));
        copy.profileId = profileId;
        return copy;
    }

    @Override
    public String getTypeName() {
        return "Task";
    }

    /** The local variable name of the nth parameter a task is run with, e.g. 1 gives "%par1". */
    public static String getParameterName(int number) {
        return "%par" + number;
    }

    /**
     * Adds the action packed in actionSpec to the task with id taskId, or, when there is no such
     * task, to a new task named taskName, and saves the data.
     */
    public static SimpleResult createTask(Context context, String actionNameForLogs, String taskName, String actionSpec,
                                          Integer taskId, boolean replaceActions, boolean toFront) {
        ActiveTaskerData data = ProjectData.getInstance(context);
        Task task = taskId == null ? null : data.getTask(taskId);
        if (task == null && taskName != null) task = data.getTaskByName(taskName);
        if (task == null) {
            task = ProjectData.createTask();
            task.setName(taskName);
            data.addTask(task, 0);
        }
        if (actionSpec != null && !actionSpec.isEmpty()) {
            TaskerAction action;
            try {
                action = new TaskerAction(new PackedObject(actionSpec));
            } catch (IllegalArgumentException e) {
                return new SimpleResultError(actionNameForLogs + ": " + e.getMessage());
            }
            if (replaceActions) task.actions.clear();
            if (toFront) task.actions.add(0, action);
            else task.actions.add(action);
        }
        data.save(context);
        return new SuccessResult();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean hasIconSource() {
        return icon != null && !icon.isEmpty();
    }

    public TaskIconSource getIconSource() {
        return icon;
    }

    /** Extra values stored with the task, such as its profile variable entries; may be null. */
    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public List<TaskerAction> getActions() {
        return actions;
    }

    public int getActionCount() {
        return actions.size();
    }

    /** The action at index, or null past the ends. */
    public TaskerAction getAction(int index) {
        return index >= 0 && index < actions.size() ? actions.get(index) : null;
    }

    public void addAction(TaskerAction action) {
        actions.add(action);
    }

    public void addAction(int index, TaskerAction action) {
        actions.add(index, action);
    }

    public TaskerAction removeAction(int index) {
        return actions.remove(index);
    }

    public ArrayList<String> getActionLabels() {
        ArrayList<String> labels = new ArrayList<>();
        for (TaskerAction action : actions) labels.add(action.getLabel() == null ? "" : action.getLabel());
        return labels;
    }

    /** Adds the names of the variables that the actions' arguments refer to, without their array index. */
    public void addVariableNames(Context context, boolean globalsOnly, Collection<String> names, boolean locals, boolean withArrays, boolean fromAllArgs) {
        for (TaskerAction action : actions) {
            for (int i = 0; i < action.argCount(); i++) {
                for (String reference : ValueEvaluator.getReferencedVars(action.getArgAt(i).getValue())) {
                    String name = reference.replaceFirst("^%%", "%").replaceFirst("\\(.*$", "");
                    boolean local = ValueEvaluator.isLocal(name);
                    if (globalsOnly && local) continue;
                    if (!locals && local) continue;
                    names.add(name);
                }
            }
        }
    }

    /** Adds the data structure names that the actions output to: the values of their output prefix arguments. */
    public void addDsnNames(List<String> names) {
        for (TaskerAction action : actions) {
            ActionSpec spec = ActionSpecs.get(action.getCode());
            if (spec == null) continue;
            for (int i = 0; i < spec.getArgCount(); i++) {
                if (spec.getArgType(i) != HasArguments.ArgType.PREFIX) continue;
                String prefix = action.getStringArg(i).getValue();
                if (prefix != null && !prefix.isEmpty() && !names.contains(prefix)) names.add(prefix);
            }
        }
    }

    /**
     * Adds the Java objects that the action at actionIndex can use, name to type: those of this
     * task's store and, with withGlobals, the global ones.
     */
    public void addJavaObjectNames(Context context, int actionIndex, boolean withGlobals, Map<String, String> names) {
        addJavaObjectNames(getJavaVariableStore(), names);
        if (withGlobals) addJavaObjectNames(JavaVariables.globalVariables, names);
    }

    private static void addJavaObjectNames(JavaVariableStore store, Map<String, String> names) {
        for (Map.Entry<String, Object> entry : store.getAll().entrySet()) {
            names.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().getClass().getSimpleName());
        }
    }

    /** True when a profile started this run. */
    public boolean isProfileTask() {
        return profileId != -1;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    /** The id of the project that holds this task in the data. */
    public int getProjectId(TaskerDataRO data) {
        return data.getTaskProjectId(id);
    }

    public int getExecutionId() {
        return executionId;
    }

    public int getCurrentActionIndex() {
        return currentActionIndex;
    }

    public void setCurrentActionIndex(int currentActionIndex) {
        this.currentActionIndex = currentActionIndex;
    }

    public TaskerAction getCurrentAction() {
        return getAction(currentActionIndex);
    }

    public TaskerAction getNextAction() {
        return getAction(currentActionIndex + 1);
    }

    public TaskerAction getPreviousAction() {
        return getAction(currentActionIndex - 1);
    }

    public void requestStop() {
        stopRequested = true;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setActionError(TaskerAction action, String message) {
        actionErrors.put(action, message);
    }

    public String getActionError(TaskerAction action) {
        return actionErrors.get(action);
    }

    /** The result of the last action: 0 for success, otherwise its error code. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Records a value that an action of this run produced. */
    public void registerValue(String value) {
        producedValues.add(value);
    }

    public List<String> getProducedValues() {
        return producedValues;
    }

    /** The name, or the id for a task without one. */
    public String getTitle() {
        return getNameOrID();
    }

    public String getNameOrID() {
        return hasName() ? name : "#" + id;
    }

    public Integer getReturnStackId() {
        return returnStackId;
    }

    public void setReturnStackId(Integer returnStackId) {
        this.returnStackId = returnStackId;
    }

    public String getHttpData() {
        return httpData;
    }

    public void setHttpData(String httpData) {
        this.httpData = httpData;
    }

    /** The Java objects that this run's Java Code actions keep. */
    public JavaVariableStore getVariables() {
        return javaVariables;
    }

    public JavaVariableStore getJavaVariableStore() {
        return javaVariables;
    }

    /** The run's local variables, %name to value. */
    public Bundle getLocalVariables() {
        return localVariables;
    }
}
