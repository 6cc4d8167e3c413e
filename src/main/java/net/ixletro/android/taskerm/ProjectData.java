package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The user's data: projects, tasks, profiles and scenes, kept in memory. The active data is
 * loaded from DATA_FILE in the app's files dir on first use and written back by save; backups
 * and shares use the same XML form (toXml, fromXml, data URIs).
 */
public class ProjectData implements TaskerDataRO {
    public static final String DATA_FILE = "tasker_data.xml";
    private static final String GLOBAL_VARIABLES = "globalvars";
    private static final String TASK_URI = "taskertask://";
    private static final String PROFILE_URI = "taskerprofile://";
    private static final String PROJECT_URI = "taskerproject://";
    private static final String SHARE_URI = "taskershare://";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static ActiveTaskerData active;
    private static Context activeContext;

    protected final List<Project> projects = new ArrayList<>();
    protected final Map<Integer, Task> tasks = new LinkedHashMap<>();
    protected final Map<Integer, ProjectScene> profiles = new LinkedHashMap<>();
    protected final Map<String, Scene> scenes = new LinkedHashMap<>();

    protected ProjectData() {
    }

    // ---- the active data

    /** The active data, loaded from the files dir the first time (and again for another application). */
    public static synchronized ActiveTaskerData getInstance(Context context) {
        Context application = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (active == null || application != activeContext) {
            active = load(application);
            activeContext = application;
        }
        return active;
    }

    public static ActiveTaskerData get(Context context) {
        return getInstance(context);
    }

    public static ActiveTaskerData getActive(Context context) {
        return getInstance(context);
    }

    public static ActiveTaskerData getActiveData(Context context) {
        return getInstance(context);
    }

    public static ActiveTaskerData getActiveRO(Context context) {
        return getInstance(context);
    }

    public static ActiveTaskerData getLoaded(Context context) {
        return getInstance(context);
    }

    public static ActiveTaskerData getCurrent(Context context) {
        return getInstance(context);
    }

    public static ActiveTaskerData fromContext(Context context) {
        return getInstance(context);
    }

    public static ActiveTaskerData dataFor(Activity activity) {
        return getInstance(activity);
    }

    /** New, unsaved data holding only an empty base project. */
    public static TaskerData getNewWithEmptyProject(Context context) {
        TaskerData data = new TaskerData();
        data.addProject(new Project("Base"));
        return data;
    }

    /** Replaces the active data with data read from xml, as a backup restore does, and saves it. */
    public static synchronized ActiveTaskerData restore(Context context, String xml) {
        ActiveTaskerData data = new ActiveTaskerData();
        data.read(new PackedObject(xml), context);
        active = data;
        activeContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        data.save(context);
        return data;
    }

    public static File getDataFile(Context context) {
        return new File(context.getFilesDir(), DATA_FILE);
    }

    private static ActiveTaskerData load(Context context) {
        ActiveTaskerData data = new ActiveTaskerData();
        File file = getDataFile(context);
        if (file.exists()) {
            try {
                data.read(new PackedObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)), null);
                return data;
            } catch (IOException | IllegalArgumentException e) {
                TaskerLog.error("ProjectData", "couldn't read " + file + ": " + e.getMessage());
                File kept = new File(file.getPath() + ".unreadable");
                if (!file.renameTo(kept)) TaskerLog.error("ProjectData", "couldn't keep " + file + " as " + kept);
                data = new ActiveTaskerData();
            }
        }
        data.addProject(new Project("Base"));
        return data;
    }

    /** A new task with an id that no other task has. */
    public static Task createTask() {
        return new Task(NEXT_ID.getAndIncrement());
    }

    private static void seenId(int id) {
        NEXT_ID.accumulateAndGet(id + 1, Math::max);
    }

    // ---- data URIs

    public static boolean isTaskUri(String uri) {
        return uri.startsWith(TASK_URI);
    }

    public static boolean isProfileUri(String uri) {
        return uri.startsWith(PROFILE_URI);
    }

    public static boolean isProjectUri(String uri) {
        return uri.startsWith(PROJECT_URI);
    }

    /** A web share link that names the user and share id as query parameters, e.g. https://host/share?user=u&id=i. */
    public static boolean isQueryShareUri(String uri) {
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) return false;
        Uri parsed = Uri.parse(uri);
        return parsed.getQueryParameter("user") != null && parsed.getQueryParameter("id") != null;
    }

    /** A share link of the form taskershare://user/id. */
    public static boolean isPathShareUri(String uri) {
        return uri.startsWith(SHARE_URI);
    }

    /** The data URI that carries the item: a task, a profile with its tasks, or a project with all it holds. */
    public String getDataUri(VariableHolder item) {
        PackedObject packed = new PackedObject("Share", 1);
        String prefix;
        if (item instanceof Task) {
            prefix = TASK_URI;
            packed.putList("tasks", Collections.singletonList(item), 1);
        } else if (item instanceof ProjectScene) {
            prefix = PROFILE_URI;
            ProjectScene profile = (ProjectScene) item;
            packed.putList("profiles", Collections.singletonList(profile), 1);
            packed.putList("tasks", tasksOf(profile), 1);
        } else {
            prefix = PROJECT_URI;
            Project project = (Project) item;
            packed.putList("projects", Collections.singletonList(project), 1);
            packed.putList("tasks", getTasksInProject(projects.indexOf(project)), 1);
            packed.putList("profiles", getProfilesInProject(projects.indexOf(project)), 1);
            packed.putList("scenes", getScenes(projects.indexOf(project), false), 1);
        }
        return prefix + Base64.encodeToString(packed.serialize(0).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** The data URI of the item, for sharing as a link; flags are kept for callers. */
    public String getAsUrl(Context context, VariableHolder item, int flags) {
        return getDataUri(item);
    }

    /**
     * Adds what the data URI carries to the project at projectIndex, giving tasks and profiles new
     * ids, and returns the main item: the task, the profile or the project. Scenes go by name, so
     * one whose name is taken already stops the import before anything is added.
     */
    public VariableHolder importDataUri(String uri, int projectIndex) {
        int start = uri.indexOf("://") + 3;
        String xml = new String(Base64.decode(uri.substring(start), Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
        PackedObject packed = new PackedObject(xml);
        for (PackedObject scenePacked : packed.getList("scenes")) {
            String name = new Scene(scenePacked).getName();
            if (scenes.containsKey(name)) throw new IllegalArgumentException("a scene named " + name + " exists already");
        }
        Project project = getProject(projectIndex);
        VariableHolder main = null;
        for (PackedObject projectPacked : packed.getList("projects")) {
            project = new Project(projectPacked);
            project.getTaskIDs().clear();
            project.getProfileIDs().clear();
            project.getSceneNames().clear();
            project.setId(newId());
            addProject(project);
            main = project;
        }
        int index = projects.indexOf(project);
        Map<Integer, Integer> newTaskIds = new LinkedHashMap<>();
        for (PackedObject taskPacked : packed.getList("tasks")) {
            Task task = new Task(taskPacked);
            int oldId = task.getId();
            task.setId(newId());
            newTaskIds.put(oldId, task.getId());
            addTask(task, index);
            if (main == null && isTaskUri(uri)) main = task;
        }
        for (PackedObject profilePacked : packed.getList("profiles")) {
            ProjectScene profile = new ProjectScene(profilePacked);
            profile.setId(newId());
            Integer enter = newTaskIds.get(profile.getEnterTaskId());
            Integer exit = newTaskIds.get(profile.getExitTaskId());
            profile.setEnterTaskId(enter == null ? -1 : enter);
            profile.setExitTaskId(exit == null ? -1 : exit);
            addProfile(profile, index);
            if (main == null && isProfileUri(uri)) main = profile;
        }
        for (PackedObject scenePacked : packed.getList("scenes")) addScene(new Scene(scenePacked), index);
        return main;
    }

    private int newId() {
        int id = NEXT_ID.getAndIncrement();
        while (tasks.containsKey(id) || profiles.containsKey(id)) id = NEXT_ID.getAndIncrement();
        return id;
    }

    // ---- XML

    /** The whole data as XML; with includeVariables the global variables go with it. */
    public String toXml(Context context, boolean includeVariables) {
        PackedObject packed = new PackedObject("TaskerData", 1);
        packed.putList("projects", projects, 1);
        packed.putList("tasks", new ArrayList<>(tasks.values()), 1);
        packed.putList("profiles", new ArrayList<>(profiles.values()), 1);
        packed.putList("scenes", new ArrayList<>(scenes.values()), 1);
        if (includeVariables && context != null) {
            PackedObject variables = new PackedObject("Variables", 1);
            for (Map.Entry<String, ?> entry : context.getSharedPreferences(GLOBAL_VARIABLES, Context.MODE_PRIVATE).getAll().entrySet()) {
                variables.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            packed.putObject("variables", variables);
        }
        return packed.serialize(0);
    }

    /** Data read from the XML toXml wrote; global variables in it are not applied. */
    public static TaskerData fromXml(String xml) {
        TaskerData data = new TaskerData();
        data.read(new PackedObject(xml), null);
        return data;
    }

    /** Fills this data from the packed form; with a context, global variables in it are set too. */
    protected void read(PackedObject packed, Context context) {
        projects.clear();
        tasks.clear();
        profiles.clear();
        scenes.clear();
        for (PackedObject project : packed.getList("projects")) projects.add(new Project(project));
        for (PackedObject task : packed.getList("tasks")) {
            Task read = new Task(task);
            tasks.put(read.getId(), read);
            seenId(read.getId());
        }
        for (PackedObject profile : packed.getList("profiles")) {
            ProjectScene read = new ProjectScene(profile);
            profiles.put(read.getId(), read);
            seenId(read.getId());
        }
        for (PackedObject scene : packed.getList("scenes")) {
            Scene read = new Scene(scene);
            scenes.put(read.getName(), read);
        }
        for (Project project : projects) seenId(project.getId());
        if (projects.isEmpty()) projects.add(new Project("Base"));
        PackedObject variables = packed.getObject("variables");
        if (variables != null && context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(GLOBAL_VARIABLES, Context.MODE_PRIVATE).edit();
            for (String name : variables.keys()) editor.putString(name, variables.getString(name));
            editor.apply();
        }
    }

    /** Writes the XML to dir/name; false when that fails. */
    public boolean backupToFile(Context context, File dir, String name, boolean includeVariables) {
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(toXml(context, includeVariables).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            TaskerLog.error("ProjectData", "backup to " + file + " failed: " + e.getMessage());
            return false;
        }
    }

    // ---- tasks

    @Override
    public Task getTask(int id) {
        return tasks.get(id);
    }

    public Task getMacroByID(int id) {
        return getTask(id);
    }

    public Task getTask(String name) {
        return getTaskByName(name);
    }

    @Override
    public Task getTaskByName(String name) {
        if (name == null) return null;
        for (Task task : tasks.values()) {
            if (name.equals(task.getName())) return task;
        }
        return null;
    }

    @Override
    public boolean hasTask(String name) {
        return getTaskByName(name) != null;
    }

    public Set<Integer> getMacroIDSet() {
        return tasks.keySet();
    }

    public int taskCount() {
        return tasks.size();
    }

    /** The tasks of the project at projectIndex, or all tasks for -2; sorted by name on request. */
    @Override
    public List<Task> getTasks(int projectIndex, boolean sortByName) {
        List<Task> list = projectIndex == -2 ? new ArrayList<>(tasks.values()) : getTasksInProject(projectIndex);
        if (sortByName) Collections.sort(list, BY_NAME);
        return list;
    }

    public List<Task> getTasksInProject(int projectIndex) {
        List<Task> list = new ArrayList<>();
        Project project = getProject(projectIndex);
        if (project == null) return list;
        for (Integer id : project.getTaskIDs()) {
            Task task = tasks.get(id);
            if (task != null) list.add(task);
        }
        return list;
    }

    /** Adds the task to the project at projectIndex; a task without an id gets a new one. */
    public void addTask(Task task, int projectIndex) {
        if (task.getId() <= 0) task.setId(newId());
        seenId(task.getId());
        tasks.put(task.getId(), task);
        Project project = getProject(projectIndex);
        if (project != null && !project.getTaskIDs().contains(task.getId())) project.getTaskIDs().add(task.getId());
    }

    public Task deleteTask(int id) {
        for (Project project : projects) project.getTaskIDs().remove(Integer.valueOf(id));
        return tasks.remove(id);
    }

    /** The id of the project that holds the task, or -1 when none does. */
    @Override
    public int getTaskProjectId(int taskId) {
        for (Project project : projects) {
            if (project.getTaskIDs().contains(taskId)) return project.getId();
        }
        return -1;
    }

    public void moveTaskToProject(int taskId, int projectIndex) {
        Project target = getProject(projectIndex);
        if (target == null || !tasks.containsKey(taskId)) return;
        for (Project project : projects) project.getTaskIDs().remove(Integer.valueOf(taskId));
        target.getTaskIDs().add(taskId);
    }

    /** Sets the local variable name of the running task to value; global names are left to ValueEvaluator. */
    public void setVariableAt(Task task, String name, String value) {
        if (ValueEvaluator.isValidName(name) && ValueEvaluator.isLocal(name)) task.getLocalVariables().putString(name, value);
    }

    /** True when some task has an action with the code. */
    public boolean inActionSet(int code) {
        for (Task task : tasks.values()) {
            for (TaskerAction action : task.getActions()) {
                if (action.getCode() == code) return true;
            }
        }
        return false;
    }

    // ---- projects

    public List<Project> getProjects() {
        return projects;
    }

    @Override
    public Project getProject(int index) {
        return index >= 0 && index < projects.size() ? projects.get(index) : null;
    }

    /** The project with the id. */
    public ProjectTask getProjectTask(int id) {
        for (Project project : projects) {
            if (project.getId() == id) return project;
        }
        return null;
    }

    public Project getProjectByName(String name) {
        for (Project project : projects) {
            if (project.getName() != null && project.getName().equals(name)) return project;
        }
        return null;
    }

    public int getProjectIndex(String name) {
        return projects.indexOf(getProjectByName(name));
    }

    public int projectCount() {
        return projects.size();
    }

    public void addProject(Project project) {
        if (project.getId() < 0) project.setId(newId());
        seenId(project.getId());
        projects.add(project);
    }

    /** Removes the project; with deleteContents its tasks, profiles and scenes go too, otherwise they move to the base project. */
    public boolean deleteProject(PackageManager packageManager, String name, boolean deleteContents) {
        Project project = getProjectByName(name);
        int index = projects.indexOf(project);
        if (project == null || index == 0) return false;
        projects.remove(project);
        Project base = projects.get(0);
        for (Integer id : project.getTaskIDs()) {
            if (deleteContents) tasks.remove(id);
            else base.getTaskIDs().add(id);
        }
        for (Integer id : project.getProfileIDs()) {
            if (deleteContents) profiles.remove(id);
            else base.getProfileIDs().add(id);
        }
        for (String scene : project.getSceneNames()) {
            if (deleteContents) scenes.remove(scene);
            else base.getSceneNames().add(scene);
        }
        return true;
    }

    // ---- profiles

    @Override
    public ProjectScene getProfile(int id) {
        return profiles.get(id);
    }

    /** The profile with the id. */
    public ProjectScene getScene(int id) {
        return getProfile(id);
    }

    public ProjectScene getProfileByName(String name) {
        for (ProjectScene profile : profiles.values()) {
            if (profile.getName() != null && profile.getName().equals(name)) return profile;
        }
        return null;
    }

    public List<ProjectScene> getProfiles() {
        return new ArrayList<>(profiles.values());
    }

    public List<ProjectScene> getProfilesInProject(int projectIndex) {
        List<ProjectScene> list = new ArrayList<>();
        Project project = getProject(projectIndex);
        if (project == null) return list;
        for (Integer id : project.getProfileIDs()) {
            ProjectScene profile = profiles.get(id);
            if (profile != null) list.add(profile);
        }
        return list;
    }

    /** The profiles that run the task on entry or exit. */
    public List<ProjectScene> getProfilesUsingTask(int taskId) {
        List<ProjectScene> list = new ArrayList<>();
        for (ProjectScene profile : profiles.values()) {
            if (profile.usesTask(taskId)) list.add(profile);
        }
        return list;
    }

    private List<Task> tasksOf(ProjectScene profile) {
        List<Task> list = new ArrayList<>();
        if (tasks.containsKey(profile.getEnterTaskId())) list.add(tasks.get(profile.getEnterTaskId()));
        if (tasks.containsKey(profile.getExitTaskId())) list.add(tasks.get(profile.getExitTaskId()));
        return list;
    }

    public int profileCount() {
        return profiles.size();
    }

    public void addProfile(ProjectScene profile, int projectIndex) {
        if (profile.getId() <= 0) profile.setId(newId());
        seenId(profile.getId());
        profiles.put(profile.getId(), profile);
        Project project = getProject(projectIndex);
        if (project != null && !project.getProfileIDs().contains(profile.getId())) project.getProfileIDs().add(profile.getId());
    }

    public ProjectScene deleteProfile(int id) {
        for (Project project : projects) project.getProfileIDs().remove(Integer.valueOf(id));
        return profiles.remove(id);
    }

    public void moveProfileToProject(int profileId, int projectIndex) {
        Project target = getProject(projectIndex);
        if (target == null || !profiles.containsKey(profileId)) return;
        for (Project project : projects) project.getProfileIDs().remove(Integer.valueOf(profileId));
        target.getProfileIDs().add(profileId);
    }

    /** True when an enabled profile has an event context with the code. */
    public boolean inEventSet(int code) {
        for (ProjectScene profile : profiles.values()) {
            if (profile.isEnabled() && profile.getEventCodes().contains(code)) return true;
        }
        return false;
    }

    /** True when an enabled profile has a state context with the code. */
    public boolean inStateSet(int code) {
        for (ProjectScene profile : profiles.values()) {
            if (profile.isEnabled() && profile.getStateCodes().contains(code)) return true;
        }
        return false;
    }

    // ---- scenes

    @Override
    public Scene getSceneByName(String name) {
        return scenes.get(name);
    }

    /** The scenes of the project at projectIndex, or all scenes for -2. */
    public List<Scene> getScenes(int projectIndex, boolean sortByName) {
        List<Scene> list = new ArrayList<>();
        if (projectIndex == -2) {
            list.addAll(scenes.values());
        } else {
            Project project = getProject(projectIndex);
            if (project != null) {
                for (String name : project.getSceneNames()) {
                    if (scenes.containsKey(name)) list.add(scenes.get(name));
                }
            }
        }
        if (sortByName) Collections.sort(list, BY_NAME);
        return list;
    }

    public void addScene(Scene scene, int projectIndex) {
        scenes.put(scene.getName(), scene);
        Project project = getProject(projectIndex);
        if (project != null && !project.getSceneNames().contains(scene.getName())) project.getSceneNames().add(scene.getName());
    }

    public Scene deleteScene(PackageManager packageManager, String name) {
        for (Project project : projects) project.getSceneNames().remove(name);
        return scenes.remove(name);
    }

    public void moveSceneToProject(String name, int projectIndex) {
        Project target = getProject(projectIndex);
        if (target == null || !scenes.containsKey(name)) return;
        for (Project project : projects) project.getSceneNames().remove(name);
        target.getSceneNames().add(name);
    }

    private static final Comparator<VariableHolder> BY_NAME = new Comparator<VariableHolder>() {
        @Override
        public int compare(VariableHolder a, VariableHolder b) {
            String nameA = a.getName() == null ? "" : a.getName();
            String nameB = b.getName() == null ? "" : b.getName();
            return nameA.compareToIgnoreCase(nameB);
        }
    };

    // ---- imports and full backups

    /** The whole data in its packed form, as toXml writes it without variables. */
    public PackedObject getFullBackup(int flags) {
        return new PackedObject(toXml(null, false));
    }

    /** Imports a task, profile or project data URI into the project at projectIndex. */
    public ImportOutcome importFromUrl(Context context, String url, int projectIndex) {
        if (!isTaskUri(url) && !isProfileUri(url) && !isProjectUri(url)) return ImportOutcome.error("Not a Tasker data link: " + url);
        try {
            return ImportOutcome.success(importDataUri(url, projectIndex));
        } catch (IllegalArgumentException e) {
            return ImportOutcome.error("Invalid data link: " + e.getMessage());
        }
    }

    /**
     * Imports shared XML, as getDataUri packs it, into the project at projectIndex. The main item
     * is the project if it holds one, else the profile, else the task.
     */
    public ImportOutcome importFromXml(Context context, String xml, int projectIndex) {
        PackedObject packed;
        try {
            packed = new PackedObject(xml.trim());
        } catch (IllegalArgumentException e) {
            return ImportOutcome.error("Invalid XML: " + e.getMessage());
        }
        String prefix = !packed.getList("projects").isEmpty() ? PROJECT_URI : !packed.getList("profiles").isEmpty() ? PROFILE_URI : TASK_URI;
        return importFromUrl(context, prefix + Base64.encodeToString(packed.serialize(0).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE), projectIndex);
    }

    /** Imports what the content URI holds: a data URI or shared XML. */
    public ImportOutcome importFromContentUri(Context context, Uri uri, int projectIndex) {
        String text;
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return ImportOutcome.error("Couldn't read " + uri);
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) bytes.write(buffer, 0, read);
            text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException | SecurityException e) {
            return ImportOutcome.error("Couldn't read " + uri + ": " + e.getMessage());
        }
        return text.startsWith("<") ? importFromXml(context, text, projectIndex) : importFromUrl(context, text, projectIndex);
    }
}
