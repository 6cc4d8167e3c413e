/*
 * Keeps a project's members as task ids, profile ids and scene names, looks the ids up as objects
 * in a ProjectData, and converts the whole to and from a PackedObject. pack writes the common
 * fields, the id lists joined by commas under "tids" and "pids", and the scene names; unpack reads
 * the same keys back through split.
 */
package net.ixletro.android.taskerm;

import java.util.ArrayList;
import java.util.List;

/**
 * A project: a named group of tasks, profiles and scenes. Every task, profile and scene of the
 * data is in exactly one project; project 0 is the base project.
 */
public abstract class ProjectEntity extends VariableHolder {
    /**
     * The getters return these lists themselves, so a caller that changes one changes the project;
     * unpack appends to them rather than replacing them.
     */
    protected final List<Integer> taskIds = new ArrayList<>();
    protected final List<Integer> profileIds = new ArrayList<>();
    protected final List<String> sceneNames = new ArrayList<>();

    public List<Integer> getTaskIDs() {
        return taskIds;
    }

    public List<Integer> getProfileIDs() {
        return profileIds;
    }

    public List<String> getSceneNames() {
        return sceneNames;
    }

    /** The project's tasks as data holds them. */
    public List<Task> getTasks(ProjectData data) {
        List<Task> list = new ArrayList<>();
        // Ids that data returns no task for are skipped, so the result can be shorter than
        // taskIds; its order follows taskIds.
        for (Integer id : taskIds) {
            Task task = data.getTask(id);
            if (task != null) list.add(task);
        }
        return list;
    }

    /** The project's profiles as data holds them. */
    public List<ProjectScene> getProfiles(ProjectData data) {
        List<ProjectScene> list = new ArrayList<>();
        for (Integer id : profileIds) {
            ProjectScene profile = data.getProfile(id);
            if (profile != null) list.add(profile);
        }
        return list;
    }

    @Override
    public String getTypeName() {
        return "Project";
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = new PackedObject("Project", 1);
        packCommon(packed);
        // Ids [3, 7, 12] pack as "3,7,12"; no ids pack as the empty string.
        packed.put("tids", join(taskIds)).put("pids", join(profileIds));
        packed.putList("scenes", sceneNames, 1);
        return packed;
    }

    protected void unpack(PackedObject packed) {
        unpackCommon(packed);
        split(packed.getString("tids"), taskIds);
        split(packed.getString("pids"), profileIds);
        for (PackedObject scene : packed.getList("scenes")) sceneNames.add(scene.getString("v"));
    }

    private static String join(List<Integer> ids) {
        StringBuilder text = new StringBuilder();
        for (Integer id : ids) text.append(text.length() == 0 ? "" : ",").append(id);
        return text.toString();
    }

    private static void split(String text, List<Integer> into) {
        // Null or empty text adds nothing, which matches join's empty string; "3,7,12" appends 3,
        // 7 and 12, and a non-numeric entry throws NumberFormatException.
        if (text == null || text.isEmpty()) return;
        for (String id : text.split(",")) into.add(Integer.valueOf(id));
    }
}
